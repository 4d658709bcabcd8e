#!/usr/bin/env bash
# Unpacks the AARs onto the class path, makes R with Debian's aapt and builds native-lib with gcc.
set -euo pipefail
base=$1 target=$2 framework=$3
aars=$target/aars
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/native" "$target/test-classes/com/android/tools"

res_args=(-S "$base/src/main/res")
asset_args=(-A "$base/src/main/assets")
packages=com.lantelix.commonlibrary:com.fx.userinfomodule
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || true
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || true; done
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  [ -d "$dir/assets" ] && asset_args+=(-A "$dir/assets")
  package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$package" ] && packages=$packages:$package
done

aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
  "${asset_args[@]}" -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$packages"

java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
  -o "$target/native/libnative-lib.so" "$base"/src/main/cpp/*.c -ljpeg -lm

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.zaltero.mobile.scannedking
PROPS
