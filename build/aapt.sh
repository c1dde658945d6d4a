#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes on the
# compile (main) or test classpath, and generates R and the resource APK with Debian's aapt.
set -e
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
res=()
pkgs=()
for kind in main test; do
  out=$T/classes
  [ $kind = test ] && out=$T/test-classes
  for aar in $T/aars/$kind/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$OLDPWD/$aar")
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$j" ] && (cd $out && jar xf "$OLDPWD/$j")
    done
    [ $kind = test ] && continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
    # aapt can't merge the androidx resources with appcompat-v7 25; only their R package is kept.
    if [ -d "$dir/res" ] && [[ $name != androidx.* ]]; then res+=(-S "$dir/res"); fi
  done
done
rm -rf $T/classes/META-INF $T/test-classes/META-INF
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -I $FRAMEWORK -J $T/generated-sources/r \
  --extra-packages "$extra" -F $T/resources.ap_
