#!/usr/bin/env bash
# Build step run by Maven (pom.xml): unpacks the AARs that maven-dependency-plugin copied, puts
# their classes on the class paths, makes R with Debian's aapt and tells Robolectric where the
# manifest and the resources are.
set -e
T=target; A=$T/aar; C=$T/classes; TC=$T/test-classes
mkdir -p $T/generated-sources/r $C $TC/com/android/tools
res=(); pkgs=()
for f in $A/*/*.aar; do
  d=$A/unpacked/$(basename $f .aar)
  rm -rf $d; mkdir -p $d; unzip -qo $f -d $d
  out=$C; case $f in $A/test/*) out=$TC;; esac
  for j in $d/classes.jar $d/libs/*.jar; do
    if [ -f $j ]; then unzip -qo $j -d $out; fi
  done
  if [ -d $d/res ]; then res+=(-S $d/res); fi
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/generated-sources/r -F $T/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" com.example.tolov.mymoney \
  > $TC/com/android/tools/test_config.properties
