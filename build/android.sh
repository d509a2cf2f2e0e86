#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (their classes into target/classes, the test-only ones into
# target/android/test-aar-classes) and runs Debian's aapt to make R and the resource package.
set -e
T=target/android
rm -rf "$T/aar" "$T/test-aar-classes"
mkdir -p "$T/aar" "$T/test-aar-classes" target/classes target/generated-sources/r
RES=()
PKGS=""
for f in "$T"/aar-files/*.aar; do
    d="$T/aar/$(basename "$f" .aar)"
    unzip -qo "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d target/classes
    done
    if [ -d "$d/res" ]; then
        [ -d "$d/res/values" ] && sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' "$d"/res/values/*.xml
        RES+=(-S "$d/res")
        PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
done
for f in "$T"/test-aar-files/*.aar; do
    unzip -p "$f" classes.jar > "$T/classes.jar"
    unzip -qo "$T/classes.jar" -x 'META-INF/*' -d "$T/test-aar-classes"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
    --extra-packages "${PKGS#:}" -F "$T/resources.ap_"
