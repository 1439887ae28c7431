#!/usr/bin/env bash
# Run by the pom: unpacks each Android library (target/aars) into target/classes and makes, with
# Debian's aapt, R for the app and every library package and the resources apk target/app.ap_.
set -e
cd target
rm -rf aar && mkdir aar
res=() pkgs=()
for aar in aars/*.aar; do
  d=aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d classes; done
  if [ -d "$d/res" ]; then
    # aapt v1 takes no <id name="x"/> shorthand
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' {} +
    res+=(-S "$d/res")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F app.ap_
