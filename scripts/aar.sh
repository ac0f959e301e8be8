#!/bin/bash
# Maven puts no AAR on a class path. This unpacks each AAR in AAR_FILES into WORK_DIR and its
# classes.jar into CLASSES_DIR. Given R_DIR and APK, it then links the app's resources with those
# of every AAR against Android's framework-res.apk (Debian's aapt): it writes R for
# com.eltedor.video and for each library package, and the resource APK that Robolectric loads.
# Usage: aar.sh AAR_FILES WORK_DIR CLASSES_DIR [R_DIR APK]
set -e
aar_files=$(realpath "$1"); work_dir=$(realpath -m "$2"); classes_dir=$(realpath -m "$3")
res_args=(); packages=()
mkdir -p "$classes_dir"
for aar in "$aar_files"/*.aar; do
  dir="$work_dir/$(basename "$aar" .aar)"
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar" classes.jar AndroidManifest.xml res)
  [ -f "$dir/classes.jar" ] && (cd "$classes_dir" && jar xf "$dir/classes.jar")
  if [ -d "$dir/res" ]; then
    # Debian's aapt reads ids only in the older form <item type="id" .../>.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
  fi
  package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$package" ] && packages+=("$package")
done
[ -z "$4" ] && exit 0
mkdir -p "$4"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$4" -F "$5" --extra-packages "$(IFS=:; echo "${packages[*]}")"
