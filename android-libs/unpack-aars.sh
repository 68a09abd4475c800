#!/usr/bin/env bash
# Unzips each AAR of $1 into $2/<name>/ and its classes (classes.jar, libs/*.jar) into the classes folder $3.
set -euo pipefail
src=$1 out=$2 classes=$3
mkdir -p "$out" "$classes"
for f in "$src"/*.aar; do
  name=$(basename "$f" .aar)
  dir=$out/$name
  rm -rf "$dir"
  unzip -qo "$f" classes.jar R.txt AndroidManifest.xml 'res/*' 'libs/*' -d "$dir" >/dev/null 2>&1 || true
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$classes" >/dev/null 2>&1 || true
  done
done
