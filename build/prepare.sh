#!/usr/bin/env bash
# Run by Maven (generate-sources): puts the AARs' classes into target/classes and links the app's
# resources with theirs through Debian's aapt into R classes and a resource apk for Robolectric
# (with src/main/assets and the Ace files that editor.html loads).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/aar" "$T/generated-sources/r"
packages=()
sres=(-S src/main/res)
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar/$name"
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        (cd "$dir" && jar xf "../../aars/$name.aar")
        if [ -f "$dir/classes.jar" ]; then (cd "$T/classes" && jar xf "../aar/$name/classes.jar"); fi
        for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && (cd "$T/classes" && jar xf "../aar/$name/libs/$(basename "$lib")"); done
        if [ -d "$dir/res" ]; then
            # framework-res is Android 10: resources for API 30 and up name attributes it lacks.
            rm -rf "$dir"/res/*-v3[0-9]*
            # aapt v1 reads neither format= on android: attrs, <id name/>, nor a bare @id/ reference.
            find "$dir/res" -name '*.xml' -exec sed -i -E \
                -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' \
                -e 's/<attr format="[^"]*" (name="android:[^"]*")/<attr \1/g' \
                -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' \
                -e 's/"@id\//"@+id\//g' {} +
        fi
        touch "$dir/.done"
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then sres+=(-S "$dir/res"); fi
done
# Ace (org.webjars:ace, which the pom copies into target/webjars) for src/main/assets/editor.html:
# ace.js (with the text mode and the light theme, textmate), the modes AEWebView.toAceMode names and
# the dark theme, unpacked into target/assets/ace, which aapt packs beside src/main/assets.
jar=$(basename "$T"/webjars/ace-*.jar)
ace=META-INF/resources/webjars/ace/$(basename "$jar" .jar | sed 's/^ace-//')/src-min-noconflict
names=(ace.js theme-tomorrow_night.js)
for m in c_cpp csharp java scala dart coffee javascript json xml yaml python ruby golang rust lua perl \
    haskell php sh sql css; do names+=("mode-$m.js"); done
rm -rf "$T/ace" "$T/assets"; mkdir -p "$T/ace" "$T/assets"
(cd "$T/ace" && jar xf "../webjars/$jar" "${names[@]/#/$ace/}")
mv "$T/ace/$ace" "$T/assets/ace"
assets=(-A "$T/assets")
[ -d src/main/assets ] && assets+=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    --extra-packages "$extra" \
    -M src/main/AndroidManifest.xml "${sres[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
# The stand-in for the app's native library (stubs/native), which App.onCreate loads first.
mkdir -p "$T/native"
gcc -shared -fPIC -o "$T/native/libautodafe.so" stubs/native/autodafe.c
