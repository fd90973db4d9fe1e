#!/usr/bin/env bash
# Called by the build (generate-sources): unpacks the classes of every AAR that Maven copied to
# the build folder's aars/ onto the class path (androidx.test onto the test class path), unpacks the apklib's
# sources and resources, then makes R for the app and every library package with aapt.
set -euo pipefail
t=${1:-target}
mkdir -p $t/classes $t/test-classes $t/aar $t/generated-sources/r
res=() packages=()
for a in $t/aars/*.aar $t/aars/*.apklib; do
    [ -f "$a" ] || continue
    d=$t/aar/$(basename "$a")
    rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$a" -d "$d"
    case "$a" in
        *.apklib) # only the indicator the app uses; the others don't build against this SDK
            rm -rf $t/apklib && mkdir -p $t/apklib/src/com/viewpagerindicator
            cp "$d"/src/com/viewpagerindicator/{CirclePageIndicator,PageIndicator}.java $t/apklib/src/com/viewpagerindicator ;;
        */androidx.test.*) unzip -q -o "$d/classes.jar" -d $t/test-classes ;;
        *) [ -f "$d/classes.jar" ] && unzip -qq -o "$d/classes.jar" -d $t/classes -x 'META-INF/*' || [ $? = 11 ] ;;
    esac
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
packages+=(com.draviren.views tv.iris.brightcove)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" --auto-add-overlay \
    --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
    -A src/main/assets -F $t/resources.ap_ -J $t/generated-sources/r
