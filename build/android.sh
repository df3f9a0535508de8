#!/bin/sh
# Unpacks every AAR, puts their classes on the class path (target/classes), links the app's
# resources with theirs through aapt (R classes and the resource package), and tells Robolectric
# where both are.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
RES="-S src/main/res"
PKGS=""
for f in "$T"/aars/*.aar; do
    aar=${f%.aar}/
    [ -d "$aar" ] || (mkdir -p "$aar" && cd "$aar" && jar xf "$f")

    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        [ -f "$jar" ] && (cd "$T/classes" && jar xf "$jar" && rm -rf META-INF)
    done
    [ -d "$aar/res" ] && RES="$RES -S $aar/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && PKGS="$PKGS${PKGS:+:}$pkg"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES \
    -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
    -F "$T/resources.ap_" --extra-packages "$PKGS"
# The app keeps its own Manifest class (the permission names); aapt's copy of it would clash.
rm -f "$T/generated-sources/r/com/dorvero/xssecure/carmelparentapp/Manifest.java"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.dorvero.xssecure.carmelparentapp
PROPS
