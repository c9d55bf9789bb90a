#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) from the project folder: unpacks the AARs that
# maven-dependency-plugin copied to BUILD/aar/{main,test}, puts their classes on the class paths,
# and links the resources of the AARs and of src/main/res into BUILD/android/resources.ap_ with aapt2,
# writing R.java (final ids) into BUILD/generated-sources/r.
set -euo pipefail
B=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
X=$B/android/aars      # unpacked AARs
F=$B/android/flat      # compiled resources, one zip per AAR (kept: the name holds the version)
A=$B/android/assets    # merged assets
R=$B/generated-sources/r   # replaced only when it changes, so javac need not redo everything
mkdir -p "$X" "$F" "$B/classes" "$B/test-classes"
rm -rf "$A" "$R.new" && mkdir -p "$A" "$R.new"

unz() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else python3 -m zipfile -e "$1" "$2"; fi; }

# Test AARs: classes only.
for aar in "$B"/aar/test/*.aar; do
    d=$X/$(basename "$aar" .aar); rm -rf "$d"; unz "$aar" "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unz "$j" "$B/test-classes"; done
done

links=() extra=()
for aar in "$B"/aar/main/*.aar; do
    name=$(basename "$aar" .aar); d=$X/$name; rm -rf "$d"; unz "$aar" "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unz "$j" "$B/classes"; done
    [ -d "$d/assets" ] && cp -r "$d/assets/." "$A/"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        [ -f "$F/$name.zip" ] || aapt2 compile --dir "$d/res" -o "$F/$name.zip"
        links+=(-R "$F/$name.zip")
    fi
    if [ -s "$d/R.txt" ]; then
        extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done

# The app's own resources and assets come last, so they win.
aapt2 compile --dir src/main/res -o "$F/app.zip"
[ -d src/main/assets ] && cp -r src/main/assets/. "$A/"
mkdir -p "$B/android"
aapt2 link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
    --java "$R.new" --extra-packages "$(IFS=:; echo "${extra[*]}")" -A "$A" \
    -o "$B/android/resources.ap_" "${links[@]}" -R "$F/app.zip"
if diff -rq "$R.new" "$R" >/dev/null 2>&1; then rm -rf "$R.new"; else rm -rf "$R"; mv "$R.new" "$R"; fi
