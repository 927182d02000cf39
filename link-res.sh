#!/bin/bash
# Unpacks the support library's AARs (classes.jar into the class path, res/ linked with the app's)
# and has aapt make R.java and the resource apk that Robolectric loads (see test_config.properties).
set -e
cd target
rm -rf aar-x generated-sources/r
mkdir -p aar-x classes test-classes generated-sources/r
res=() pkgs=()
for a in aar/*.aar; do
	n=aar-x/$(basename "$a" .aar)
	unzip -qo "$a" -d "$n"
	case "$n" in */monitor-* | */espresso-*) out=test-classes ;; *) out=classes ;; esac
	unzip -qo "$n/classes.jar" -d "$out"
	if [ -d "$n/res" ]; then
		res+=(-S "$n/res")
		pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$n/AndroidManifest.xml")")
	fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
	-I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
	-J generated-sources/r -F app.ap_
