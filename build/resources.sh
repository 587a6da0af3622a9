#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (classes onto the class path, res/ beside the app's),
# then has Debian's aapt make the R classes and pack the resources that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar-classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar-x

unpack() { # aar dir, class output
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    x=$T/aar-x/$(basename "$aar" .aar)
    if [ ! -f "$x/.unpacked" ]; then
      rm -rf "$x" && mkdir -p "$x" && unzip -q -o "$aar" -d "$x"
      [ -f "$x/classes.jar" ] && unzip -q -o "$x/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true
      for j in "$x"/libs/*.jar; do [ -e "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/*' 2>/dev/null || true; done
      # aapt 1 reads neither <id> tags, format= on android: attrs, nor forward @id/ in layouts
      if [ -d "$x/res" ]; then
        find "$x/res" -name '*.xml' -path '*values*' -exec sed -i \
          -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
          -e 's#\(<attr name="android:[^"]*"\) format="[^"]*"#\1#g' \
          -e 's#<attr format="[^"]*" \(name="android:[^"]*"\)#<attr \1#g' {} +
        find "$x/res" -name '*.xml' -path '*layout*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      fi
      touch "$x/.unpacked"
    fi
  done
}
unpack $T/aar/main $T/aar-classes
cp -r $T/aar-classes/. $T/classes/
unpack $T/aar/test $T/test-classes

res=(-S src/main/res)
[ -d stubs/res ] && res+=(-S stubs/res)
[ -d src/main/assets ] && res+=(-A src/main/assets)
pkgs=com.kd.charge
for x in $T/aar-x/*/; do
  [ -d "$x/res" ] || continue
  res+=(-S "$x/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
[ -f build/stub-packages.txt ] && pkgs="$pkgs:$(paste -sd: build/stub-packages.txt)"
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK "${res[@]}" \
  --extra-packages "$pkgs" -J $T/generated-sources/r -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.alvevex.tmap
PROPS
