#!/usr/bin/env bash
# Build step (Maven's generate-sources): unpacks the AARs that Maven copied to target/aar, puts
# their classes into target/classes, and has Debian's aapt compile the manifest and resources
# into the R classes (the app's and each library's) and the resource package Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aar-unpacked $t/generated-sources/r
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=() packages=()
for aar in $(cd $t/aar && find * -name '*.aar'); do
    dir=$t/aar-unpacked/${aar%.aar}
    mkdir -p $dir && unzip -qo $t/aar/$aar -d $dir
    for jar in $dir/classes.jar $dir/libs/*.jar; do
        if [ -f $jar ]; then unzip -qo $jar -d $t/classes; fi
    done
    if [ -n "$(ls -A $dir/res 2>/dev/null)" ]; then res+=(-S $dir/res); fi
    if [ -s $dir/R.txt ]; then
        packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml))
    fi
done
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.dordara.videocallforwhatsappprank
PROPERTIES
