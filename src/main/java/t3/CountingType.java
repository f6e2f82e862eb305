package t3;

/** The ten counting blocks of the menu, in the order of their entries in tips_data.json. */
public enum CountingType {
    /**
     * HomeTest expects ordinal k on the button labelled 10*(k+1), so order matters.
     */
    Ten, Twenty, Thirty, Forty, Fifty, Sixty, Seventy, Eighty, Ninety, Hundred
}
