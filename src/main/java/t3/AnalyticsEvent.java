package t3;

/** The button presses that the counting screen records. */
public enum AnalyticsEvent {
    /**
     * Logged by name, as "event: SOUND"; tests match those strings.
     */
    SHARE, RATE, RESET, SOUND
}
