#!/usr/bin/env bash
# Makes R.java for the app's package and for every R package the code names ($4, colon-separated), and the
# resource APK (target/app.ap_) that Robolectric reads. $1 = src/main, $2 = target, $3 = the unpacked AARs.
set -euo pipefail
main=$1 target=$2 aars=$3 extra=$4
res=(-S "$main/res") pkgs=$extra
for dir in "$aars"/*/; do
  [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    pkgs=$pkgs:$pkg
  fi
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  --extra-packages "$pkgs" -F "$target/app.ap_"
