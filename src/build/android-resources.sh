#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class paths and
# generates R (and the resource apk Robolectric reads) with Debian's aapt.
set -euo pipefail
target=$(realpath "$1"); framework=$2
base=$(pwd)
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/test-aar-classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
unpack() { # dir of AARs, classes dir
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$target/aar/$(basename "$aar" .aar)"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
        done
        rm -f "$2"/android/support/*/R.class "$2"/android/support/*/R\$*.class "$2"/android/support/*/*/R.class "$2"/android/support/*/*/R\$*.class
    done
}
unpack "$target/aars" "$target/classes"
unpack "$target/test-aars" "$target/test-aar-classes"
res=(-S src/main/res); assets=(); packages=()
[ -d src/main/assets ] && assets+=(-A src/main/assets)
for dir in "$target"/aar/*; do
    [ -d "$dir/assets" ] && assets+=(-A "$dir/assets")
    [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] || continue
    res+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
    -I "$framework" ${extra:+--extra-packages "$extra"} \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.renrefen
PROPS
