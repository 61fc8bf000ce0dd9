#!/bin/bash
# Run by Maven (generate-sources): unpacks the AARs that copy-dependencies left in target/aars
# (main) and target/aars-all (main and test), builds R and target/resources.ap_ with Debian's aapt,
# and tells Robolectric where the manifest and the resources are.
set -e
T=$PWD/target
G=$T/generated-sources/r
mkdir -p "$T/classes" "$T/test-classes" "$G" "$T/aar-res"
res=()
pkgs=()
for aar in "$T"/aars-all/*.aar; do
    name=$(basename "$aar" .aar)
    out=$T/test-classes
    [ -f "$T/aars/$name.aar" ] && out=$T/classes
    unzip -qo "$aar" classes.jar -d "$T/aar-res/$name" 2>/dev/null && unzip -qo "$T/aar-res/$name/classes.jar" -d "$out"
    [ "$out" = "$T/classes" ] || continue
    unzip -qo "$aar" 'res/*' AndroidManifest.xml -d "$T/aar-res/$name" 2>/dev/null || true
    pkgs+=($(grep -o 'package="[^"]*"' "$T/aar-res/$name/AndroidManifest.xml" | cut -d'"' -f2))
    [ -d "$T/aar-res/$name/res" ] || continue
    # aapt v1 reads neither <id name="x"/> nor a format on android: attributes in declare-styleable.
    find "$T/aar-res/$name/res" -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's#<id name="([^"]*)"( */>|></id>)#<item type="id" name="\1"/>#g' \
        -e 's#<attr (format="[^"]*" )?(name="android:[^"]*") ?(format="[^"]*")?#<attr \2#g' {} +
    res+=(-S "$T/aar-res/$name/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$G" -F "$T/resources.ap_"
mkdir -p "$T/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" \
    "$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
