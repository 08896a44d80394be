#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (their classes into target/classes),
# then makes R and the resource apk from the app's and their resources with Debian's aapt.
set -e
cd target
res=() pkgs=()
for a in aar/*.aar; do
  d=${a%.aar}
  mkdir -p "$d" classes
  (cd "$d" && jar xf "../$(basename "$a")" classes.jar res AndroidManifest.xml)
  (cd classes && jar xf "../$d/classes.jar")
  if [ -d "$d/res" ]; then
    # aapt2's <id name="x"/> is the same as aapt's <item type="id" name="x"/>.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' {} +
    res+=(-S "$d/res")
  fi
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -J generated-sources/r -F resources.ap_
