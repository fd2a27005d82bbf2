#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs (the swipe library converted to androidx first)
# so that javac and Surefire see their classes, and has aapt make every R class and the resources apk.
# $1 = target directory, $2 = framework-res.apk for aapt's -I
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars

newer_inputs() { # prints an input newer than $1
    find "$base/pom.xml" "$base/build" "$base/src/main/AndroidManifest.xml" "$base/src/main/res" -newer "$1" -print -quit 2>/dev/null
}

# The swipe library is built on the support library: jetifier converts it to androidx.
jetify() {
    local in=$1 out=$aars/jetified/$(basename "$1")
    if [ ! -f "$out" ]; then
        mkdir -p "$aars/jetified"
        mvn -q -B -f "$base/build/jetifier/pom.xml" dependency:build-classpath -Dmdep.outputFile="$aars/jetifier.cp" >&2
        java -cp "$(cat "$aars/jetifier.cp")" "$base/build/jetifier/Jetify.java" "$in" "$out" >&2
    fi
    echo "$out"
}

# aapt1 reads resources written for aapt2 once three constructs are rewritten.
fix_res() {
    find "$1" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    find "$1" -path '*/values*/*.xml' -exec perl -0pi -e 's#(<declare-styleable.*?</declare-styleable>)#my $s=$1; $s=~s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; $s=~s/<attr format="[^"]*"\s+(name="android:)/<attr $1/g; $s#gse' {} +
    find "$1" -path '*/layout*/*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
}

unpack() { # $1 = aar, $2 = classes dir
    local dir=$aars/$(basename "$1" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
    mkdir -p "$2"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
    done
    find "$2" -name module-info.class -delete
    rm -f "$2/META-INF/MANIFEST.MF"
    if [ -d "$dir/res" ]; then fix_res "$dir/res"; fi
    echo "$dir"
}

if [ ! -f "$aars/.done" ] || [ -n "$(newer_inputs "$aars/.done")" ] || [ ! -d "$target/classes/androidx" ]; then
    rm -rf "$aars/unpacked.txt" && mkdir -p "$aars"
    { tr ':' '\n' < "$target/aars-main.txt"; echo; } | sed '/^$/d' | while read -r aar; do
        case "$aar" in *daimajia*) aar=$(jetify "$aar") ;; esac
        unpack "$aar" "$target/classes" >> "$aars/unpacked.txt"
    done
    { tr ':' '\n' < "$target/aars-test.txt"; echo; } | sed '/^$/d' | while read -r aar; do
        grep -qF "$aar" "$target/aars-main.txt" || unpack "$aar" "$target/test-classes" > /dev/null
    done
    touch "$aars/.done"
fi

apk=$target/resources.ap_
if [ ! -f "$apk" ] || [ -n "$(newer_inputs "$apk")" ] || [ "$aars/.done" -nt "$apk" ]; then
    args=() packages=()
    while read -r dir; do
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            args+=(-S "$dir/res")
            package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
            [ "$package" != androidx.lifecycle.runtime ] && packages+=("$package")
        fi
    done < <(sort -u "$aars/unpacked.txt")
    rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
    extra=$(IFS=:; echo "${packages[*]}")
    aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" \
        -I "$framework" --extra-packages "$extra" -J "$target/generated-sources/r" -F "$apk"
fi
