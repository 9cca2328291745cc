#!/usr/bin/env bash
# Android steps Maven has no plugin for: unpack the AARs (classes into the class folders, res/ for aapt),
# then run Debian's aapt to make the R classes and the resource package Robolectric loads, and BuildConfig.
set -euo pipefail
cd "$(dirname "$0")"
T=target
GEN=$T/generated-sources/aapt
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes $GEN
res_args=(-S src/main/res)
packages=com.lbyang.android

unpack() { # $1 = aar, $2 = class folder
  local name dir
  name=$(basename "$1" .aar); dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
}

IFS=: read -r -a aars < $T/aars.txt || true
for a in "${aars[@]}"; do unpack "$a" $T/classes; done
IFS=: read -r -a test_aars < $T/test-aars.txt || true
for a in "${test_aars[@]}"; do
  if [ -n "$a" ] && ! grep -qF "$a" $T/aars.txt; then unpack "$a" $T/test-classes; fi
done

assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  "${res_args[@]}" "${assets[@]}" --extra-packages "$packages" -J $GEN -F $T/resources.ap_

mkdir -p $GEN/com/vallavan/rdskj
cat > $GEN/com/vallavan/rdskj/BuildConfig.java <<'JAVA'
package com.vallavan.rdskj;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "com.vallavan.rdskj";
  public static final String BUILD_TYPE = "debug";
}
JAVA
