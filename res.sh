#!/bin/bash
# Generates R for the app and every AAR with resources, and the resource APK that Robolectric reads.
set -e
cd "$(dirname "$0")"
T=target; mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools $T/aarres
S=""; P="org.bitspark.android"
for f in $T/aarfiles/*.aar; do n=$(basename $f .aar); mkdir -p $T/aar/$n; (cd $T/aar/$n && unzip -o -q ../../../$f); done
for d in $T/aar/*/; do
  n=$(basename $d)
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -o -q ../../$d/classes.jar -x 'META-INF/*' 2>/dev/null || true)
  for j in $d/libs/*.jar; do [ -f "$j" ] && (cd $T/classes && unzip -o -q ../../$j -x 'META-INF/*' 2>/dev/null || true); done
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then
    rm -rf $T/aarres/$n; cp -r $d/res $T/aarres/$n
    sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<attr name="android:lStar"\s*/>##g; s#android:lStar="[^"]*"##g; s#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' $T/aarres/$n/values*/*.xml $T/aarres/$n/color*/*.xml 2>/dev/null || true
    grep -q '<macro' $T/aarres/$n/values/values.xml 2>/dev/null && python3 - $T/aarres/$n <<'PY'
# aapt v1 knows no <macro>: put each macro's value where it is used and drop the definitions
import re, sys, pathlib
root = pathlib.Path(sys.argv[1]); v = root / 'values' / 'values.xml'; t = v.read_text()
m = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', t))
v.write_text(re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', t))
for f in root.rglob('*.xml'):
    x = f.read_text(); y = re.sub(r'@macro/([A-Za-z0-9_]+)', lambda g: m[g.group(1)], x)
    if x != y: f.write_text(y)
PY
    # material's time picker layouts need constraintlayout, which nothing here uses: leave them out
    rm -rf $T/aarres/$n/*-v31 $T/aarres/$n/layout*/material_{clock,radial,time,textinput_timepicker}*.xml
    S="$S -S $T/aarres/$n"; P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
  fi
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk --extra-packages $P -F $T/resources.ap_
# core's classes read ColorStateListItem_android_lStar, an attribute this framework-res lacks (API 31):
# point it at core's own lStar attribute, whose value the same code reads next
grep -rl 'ColorStateListItem_lStar = ' $T/generated-sources/r | xargs -r sed -i -E 's/^(\s*)public static final int ColorStateListItem_lStar = ([0-9]+);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/'
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.pptv.android.tv
P
