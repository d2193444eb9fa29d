#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven resolved, puts their classes on the
# class path, and runs Debian's aapt once over the app's and the libraries' resources. It writes R.java for
# com.lantavo.activity and each library, the resource package (.ap_) that Robolectric loads, and
# com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
main_aars=$(tr ':' '\n' < $T/aars-main.txt | sort -u)
test_aars=$(tr ':' '\n' < $T/aars-test.txt | sort -u | grep -vxF -f <(printf '%s\n' "$main_aars") || true)
stamp=$( { printf '%s\n' "$main_aars" "$test_aars"; cat "$0";
  find src/main/res src/main/AndroidManifest.xml $(ls -d src/main/assets 2>/dev/null) -type f | sort | xargs sha1sum; } | sha1sum | cut -c1-40)
if [ -f $T/aapt.stamp ] && [ "$(cat $T/aapt.stamp)" = "$stamp" ] && [ -f $T/resources.ap_ ]; then
  echo "aapt: resources unchanged"; exit 0
fi
rm -rf $T/classes $T/test-classes $T/aar $T/generated-sources/aapt $T/assets $T/aapt.stamp
mkdir -p $T/classes $T/test-classes $T/aar $T/generated-sources/aapt $T/assets $T/generated-test-resources/com/android/tools
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/
res_args=() packages=()
unpack() { # $1 aar, $2 where its classes go
  local aar=$1 dest=$2 dir
  dir=$T/aar/$(basename "$aar" .aar)
  mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qq -o "$jar" -d "$dest" -x 'META-INF/*' 'module-info.class' 2>/dev/null || [ $? -eq 11 ]
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt 1 does not know three aapt2 forms
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"\s*/>#<attr name="\1"/>#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"\s*/>#<attr name="\1"/>#g' {} +
    find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$dir/res")
  fi
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." $T/assets/
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
  return 0
}
for aar in $main_aars; do [ -n "$aar" ] && unpack "$aar" $T/classes; done
for aar in $test_aars; do [ -n "$aar" ] && unpack "$aar" $T/test-classes; done
extra=$(printf '%s\n' "${packages[@]}" | grep -vx com.lantavo.activity | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A $T/assets -I $FRAMEWORK -J $T/generated-sources/aapt ${extra:+--extra-packages "$extra"} -F $T/resources.ap_
# GuideVideoActivity names its video by number: the pin in public.xml must hold
grep -q 'guide_video=0x7f0f0000;' $T/generated-sources/aapt/com/lantavo/activity/R.java ||
  { echo "aapt: raw/guide_video is not at 0x7f0f0000" >&2; exit 1; }
cat > $T/generated-test-resources/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.lantavo.activity
PROPS
echo "$stamp" > $T/aapt.stamp
