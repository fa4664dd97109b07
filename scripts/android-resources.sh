#!/usr/bin/env bash
# Unpacks the support library AARs (classes into target/classes) and runs Debian's aapt over the
# app's resources and the AARs' resources, writing R.java files and target/classes/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/aar-x"
for a in "$t"/aars/*.aar; do
  d="$t/aar-x/$(basename "$a" .aar)"
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && unzip -qo "../../aars/$(basename "$a")")
  fi
  [ -f "$d/classes.jar" ] && (cd "$t/classes" && unzip -qo "../aar-x/$(basename "$d")/classes.jar")
done
res=()
for lib in appcompat-v7 cardview-v7 recyclerview-v7 support-compat coordinatorlayout; do
  res+=(-S "$t/aar-x/com.android.support.$lib/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  -F "$t/classes/resources.ap_" \
  --extra-packages android.support.v7.appcompat:android.support.v7.cardview:android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout
