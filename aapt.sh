#!/bin/sh
# Unpacks the libraries' classes and makes the R classes and the resource table with Debian's aapt.
set -e
T=target
M=src/main/AndroidManifest.xml
mkdir -p $T/classes/com/android/tools $T/generated-sources/r
args=""; pkgs="com.brariro.admanager"
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; mkdir -p $d; (cd $d && unzip -qo ../$(basename $a))
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -qo ../../$d/classes.jar)
  if [ -d $d/res ]; then
    args="$args -S $d/res"
    for v in $d/res/values*/*.xml; do [ -f $v ] || continue
      sed -i 's/<id name=/<item type="id" name=/; s/<attr format="[a-z|]*" name="android:/<attr name="android:/g' $v
    done
    # aapt wants @+id/ where an id is named before it is declared
    for l in $d/res/layout*/*.xml; do [ -f $l ] && sed -i 's/"@id\//"@+id\//g' $l; done
  fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
done
aapt package -f -m --auto-add-overlay --extra-packages "$pkgs" -M $M -S src/main/res $args \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/$M" "$PWD/$T/resources.ap_" > $T/classes/com/android/tools/test_config.properties
