#!/usr/bin/env bash
# The resource step of the Maven build (generate-sources): unpacks the AARs that the dependency plugin copied to
# target/aar, puts their classes where javac and the tests see them, compiles src/main/res with the AARs' res through
# Debian's aapt into the R classes and a resource apk, and tells Robolectric where that apk is.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk
# These three R classes are committed in src/main/java, with ids pinned in res/values/public.xml.
committed=" androidx.cardview androidx.lifecycle.runtime androidx.lifecycle.viewmodel.savedstate "
rm -rf "$t/aar/unpacked" "$t/generated-sources/r"
mkdir -p "$t/aar/unpacked" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=(-S src/main/res)
packages=()
for aar in "$t"/aar/main/*.aar "$t"/aar/test/*.aar; do
    dir=$t/aar/unpacked/$(basename "$aar" .aar)
    [ -d "$dir" ] && continue
    unzip -qo "$aar" -d "$dir"
    case "$aar" in */main/*) classes=$t/classes ;; *) classes=$t/test-classes ;; esac
    # sdp-android's classes.jar is empty, which unzip reports as an error
    [ -f "$dir/classes.jar" ] && { unzip -qo "$dir/classes.jar" -d "$classes" 2>/dev/null || true; }
    [ "$classes" = "$t/classes" ] && [ -d "$dir/res" ] || continue
    # aapt v1 does not know the <id name="x"/> form
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -s "$dir/R.txt" ] && [[ "$committed" != *" $package "* ]]; then
        packages+=("$package")
    fi
done
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I "$framework" -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.renretor.floatingbutton
EOF
