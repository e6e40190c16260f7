#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of every AAR on the class path (target/classes,
# test AARs in target/test-classes), links src/main/res with the res/ of every AAR through Debian's
# aapt v1, writes the R sources to target/generated-sources/r and the resources apk that Robolectric
# reads (com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

unpack() { # aar, classes dir
    local name; name=$(basename "$1" .aar); [ "$2" = $T/classes ] || name=test-$name
    [ -d $T/aar/$name ] && [ $T/aar/$name -nt "$1" ] && return 0
    rm -rf $T/aar/$name && unzip -qo "$1" -d $T/aar/$name
    for jar in $T/aar/$name/classes.jar $T/aar/$name/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    # aapt v1 fix-ups: <id name=".."/>, constraintlayout's formats on android: attrs, forward @id refs
    [ -d $T/aar/$name/res ] || return 0
    find $T/aar/$name/res -name '*.xml' -print0 | xargs -0 -r perl -pi -e '
        s/<id name=/<item type="id" name=/g;
        s/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="$1"/g;
        s/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="$1"/g;
        s/="\@id\//="\@+id\//g if $ARGV =~ m{/layout[^/]*/};'
}
for aar in $T/aars/*.aar; do unpack "$aar" $T/classes; done
for aar in $T/test-aars/*.aar; do [ -f "$aar" ] && unpack "$aar" $T/test-classes; done

# material's and appcompat's resources first: the first -S wins on duplicates
res=(-S src/main/res)
pkgs=io.dalnozo.mythos.mvp
for name in material appcompat $(ls $T/aar | grep -v "^test-" | grep -vx "material\|appcompat"); do
    d=$T/aar/$name
    [ -d $d/res ] && res+=(-S $d/res)
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
    if [ -s $d/R.txt ] && [ "$pkg" != androidx.cardview ] && [ -n "$pkg" ]; then pkgs="$pkgs:$pkg"; fi
done

rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay --no-version-vectors --min-sdk-version 21 \
    -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
    "${res[@]}" -J $T/generated-sources/r --extra-packages "$pkgs" -F $T/resources-linked.ap_
# the given androidx/cardview/R.java is kept: aapt's copy goes
rm -rf $T/generated-sources/r/androidx/cardview
# attrs are linked at type 0x01 (aapt v1 wants that), the given R.java files have them at 0x03
java buildtools/SwapTypeIds.java $T/resources-linked.ap_ $T/resources.ap_ $T/generated-sources/r 01 03

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=io.dalnozo.gog.client
PROPS
