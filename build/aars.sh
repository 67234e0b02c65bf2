#!/bin/bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin:copy-dependencies
# has put every AAR of the build in $target/aar-files (named groupId.artifactId.aar).
#  1. unpacks each AAR into $target/aars/<groupId.artifactId>/
#  2. extracts each classes.jar into $target/classes, which is on the compile and test class paths
#     (androidx.test.* AARs are left out: surefire's additionalClasspathElements adds them to tests only)
#  3. runs Debian's aapt once over src/main/res plus every library's res/ (androidx.* res left out:
#     it duplicates the support library's), writing $target/resources.ap_ for Robolectric and one
#     R.java per package (app package, each library package whose R.txt is not empty, and the
#     app's extra packages) into $target/generated-sources/r.
set -euo pipefail
target=$1; framework=$2; basedir=$3; app_extra=$4
mkdir -p "$target/aars" "$target/classes" "$target/generated-sources/r"
sdirs=(); pkgs=()
for f in "$target"/aar-files/*.aar; do
  n=$(basename "$f" .aar); d="$target/aars/$n"
  rm -rf "$d"; mkdir -p "$d"
  (cd "$d" && jar xf "$f")
  case "$n" in androidx.test.*) continue ;; esac
  if [ -f "$d/classes.jar" ]; then (cd "$target/classes" && jar xf "$d/classes.jar" && rm -rf META-INF); fi
  case "$n" in androidx.*) continue ;; esac
  if [ -d "$d/res" ]; then sdirs+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
extra=$( { printf '%s\n' "${pkgs[@]}"; tr ':' '\n' <<<"$app_extra"; } | grep -v '^$' | sort -u | paste -sd: -)
assets=()
if [ -d "$basedir/src/main/assets" ]; then assets=(-A "$basedir/src/main/assets"); fi
cmd=(aapt package -f -m --auto-add-overlay --no-crunch
  -M "$basedir/src/main/AndroidManifest.xml"
  -S "$basedir/src/main/res" "${sdirs[@]}" "${assets[@]}"
  -I "$framework"
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
  --extra-packages "$extra")
printf '%q ' "${cmd[@]}" > "$target/aapt-command.txt"; echo >> "$target/aapt-command.txt"
"${cmd[@]}"
