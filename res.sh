#!/bin/bash
# Called by the pom (antrun, generate-sources). Unpacks the AARs Maven resolved, puts their classes.jar
# into target/classes, rewrites the aapt2-only syntax in their res for Debian's aapt, compiles all res into
# target/app.ap_ and R.java (the app's package and every library package with res), and points Robolectric
# at the .ap_ through com/android/tools/test_config.properties.
set -e
T=target A=target/aar S= P=
rm -rf $A $T/gen; mkdir -p $A $T/gen $T/classes $T/test-classes/com/android/tools
for f in $(sed -n 's/^maven\.dependency\..*\.aar\.path=//p' $T/deps.properties); do
  d=$A/$(basename $f .aar); unzip -qo $f -d $d
  if [ -f $d/classes.jar ]; then unzip -qo $d/classes.jar -d $T/classes; fi
  if [ -d $d/res ]; then S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"; fi
done
find $A -path '*/res/values*/*.xml' -exec sed -i -e 's|<id |<item type="id" |g; s|</id>|</item>|g' \
  -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
find $A -path '*/res/layout*/*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/gen --extra-packages "${P#:}" -F $T/app.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.belraren.mathnumberspelling\n' \
  "$PWD/$T/app.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
