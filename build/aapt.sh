#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied into
# target/aar/{main,test}, puts their classes on the class path, adjusts their resources for
# Debian's aapt 1 and makes R for the app, our library packages and every AAR that ships res/.
# Args: target-dir framework-res.apk app-package own-extra-packages(colon separated)
set -euo pipefail
target=$1 framework=$2 app=$3 own=$4
base=$(cd "$(dirname "$0")/.." && pwd)
aar=$target/aar
mkdir -p "$target/classes" "$target/test-classes" "$aar/x"

# 1. unpack each AAR once; its classes go straight into the output folders
for kind in main test; do
  out=$target/classes; [ $kind = test ] && out=$target/test-classes
  for f in "$aar/$kind"/*.aar; do
    [ -e "$f" ] || continue
    d=$aar/x/$(basename "$f" .aar)
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ] || [ ! -e "$out/.aar-$(basename "$d")" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
      for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -e "$j" ] && { unzip -qq -o "$j" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; }; done
      touch "$out/.aar-$(basename "$d")"
      [ -d "$d/res" ] && perl "$base/build/aapt-res.pl" "$d" "$(basename "$d")"
    fi
  done
done

# 2. resource folders in priority order: ours, androidx, material, others, support last
res=(-S "$base/src/main/res")
pk=$own
add() { for d in "$@"; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pk=$pk:$p
done; }
add "$aar"/x/androidx.*
add "$aar"/x/com.google.android.material.*
add $(ls -d "$aar"/x/* | grep -v -e '/androidx\.' -e '/com\.google\.android\.material\.' -e '/com\.android\.support\.' -e '/android\.arch\.')
add "$aar"/x/com.android.support.* "$aar"/x/android.arch.*

rdir=$target/generated-sources/r
rm -rf "$rdir"; mkdir -p "$rdir"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" -J "$rdir" -F "$target/resources.ap_" --custom-package "$app" \
  $([ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets") \
  --extra-packages "$pk" "${res[@]}"

# the project keeps its own com.garnovo.flparent.Manifest (the push permission's name)
find "$rdir" -name Manifest.java -delete

# 3. names that aapt 1 can't give: androidx.core reads ColorStateListItem_android_lStar;
#    support classes must find their own (renamed) layouts
find "$rdir" -name R.java -print0 | xargs -0 perl -0pi -e \
  's/(public static final int ColorStateListItem_lStar = (\d+);)/$1\n        public static final int ColorStateListItem_android_lStar = $2;/'
find "$rdir/android/support" -name R.java -print0 2>/dev/null | xargs -0 -r perl -0pi -e \
  's{(public static final class layout \{)(.*?)(\n    \})}{my($h,$b,$t)=($1,$2,$3); my %v=$b=~/int sup_(\w+)=(0x[0-9a-f]+);/g; $b=~s/int (\w+)=0x[0-9a-f]+;/exists $v{$1} ? "int $1=$v{$1};" : $&/ge; "$h$b$t"}se'

# 4. arouter-compiler knows only the support library's Fragment; as Jetifier does for a Gradle
#    build, its copy here names androidx's (VoteMainFragment is one)
p=$target/processor
if [ ! -d "$p/arouter-compiler" ] || [ "$p/arouter-compiler-1.5.2.jar" -nt "$p/arouter-compiler" ]; then
  rm -rf "$p/arouter-compiler"; unzip -qq -o "$p/arouter-compiler-1.5.2.jar" -d "$p/arouter-compiler"
  perl -0777 -pi -e 's/\x01\x00\x1fandroid\.support\.v4\.app\.Fragment/\x01\x00\x1eandroidx.fragment.app.Fragment/g' \
    $(find "$p/arouter-compiler" -name "*.class")
fi

# 5. how Robolectric finds the manifest and the compiled resources
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$app
EOF
