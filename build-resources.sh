#!/bin/sh
# Unpacks the AARs that maven-dependency-plugin copied to target/aar, puts their classes on the
# class path (androidx.test's, which are for the tests alone, beside them), and links the app's res
# with theirs through Debian's aapt into R.java and target/resources.ap_, which Robolectric finds
# through com/android/tools/test_config.properties.
set -e
cd target
res=
packages=
for aar in aar/*.aar; do
	dir=${aar%.aar}
	rm -rf "$dir"
	unzip -qo "$aar" -d "$dir"
	case $aar in
	aar/androidx.test*) unzip -qo "$dir/classes.jar" -d test-classes ;;
	*)
		unzip -qo "$dir/classes.jar" -d classes
		if [ -d "$dir/res" ]; then
			res="$res -S $dir/res"
			packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
		fi
	esac
done
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
	--extra-packages "${packages#:}" -I /usr/share/android-framework-res/framework-res.apk \
	-J generated-sources/r -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/resources.ap_
android_merged_manifest=$(cd ../src/main && pwd)/AndroidManifest.xml
android_custom_package=com.norderex.informationdevice
END
