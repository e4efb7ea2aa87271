#!/usr/bin/env bash
# Run by the build (pom.xml) in target/: unpacks each AAR that Maven copied to target/aar, puts its
# classes on the class path (androidx.test ones, which Robolectric brings, on the test class path
# only), and has aapt compile the app's resources with the libraries' into R for the app and each
# library package and into the resource package that Robolectric loads.
set -e
basedir=$1
framework_res=$2
app_package=$3
mkdir -p classes test-classes/com/android/tools generated-sources/r aar-x
res=
pkgs=
for aar in aar/*.aar; do
  name=$(basename "$aar" .aar)
  out=aar-x/$name
  rm -rf "$out"
  mkdir -p "$out"
  (cd "$out" && jar xf "../../$aar")
  case $name in
    androidx.*) dest=test-classes ;;
    *) dest=classes ;;
  esac
  if [ -f "$out/classes.jar" ]; then
    (cd "$dest" && jar xf "../$out/classes.jar")
  fi
  if [ -d "$out/res" ]; then
    res="$res -S $out/res"
  fi
  # Only libraries with resources get an R class of their own.
  if [ -s "$out/R.txt" ]; then
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)"
  fi
done
# -0 '' stores every asset uncompressed, as AssetManager.openFd needs.
aapt package -f -m --auto-add-overlay -0 '' -I "$framework_res" \
  -M "$basedir/src/main/AndroidManifest.xml" -S "$basedir/src/main/res" $res \
  -A "$basedir/src/main/assets" --extra-packages "${pkgs#:}" \
  -J generated-sources/r -F resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$basedir/src/main/AndroidManifest.xml" "$PWD/resources.ap_" "$app_package" \
  > test-classes/com/android/tools/test_config.properties
