#!/usr/bin/env bash
# Explodes the AARs Maven resolved, puts their classes on the class path and runs Debian's aapt once
# for the app and every library: it writes R.java files and target/resources.ap_.
set -euo pipefail
target=target
mkdir -p "$target/aar" "$target/aar-test" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

extract() { # extract <zip> <dir> [entries...]
  local zip=$1 dir=$2; shift 2
  mkdir -p "$dir"
  if command -v unzip >/dev/null; then
    unzip -qo "$zip" "$@" -d "$dir" 2>/dev/null || true
  else
    (cd "$dir" && jar xf "$zip" "$@" 2>/dev/null) || true
  fi
}

explode() { # explode <list file> <aar folder> <classes folder>
  local list=$1 out=$2 classes=$3 keep=()
  [ -f "$list" ] || return 0
  IFS=: read -ra paths <<< "$(tr -d '\n' < "$list")"
  for aar in "${paths[@]}"; do
    [ -n "$aar" ] || continue
    local name dir
    name=$(basename "$aar" .aar)
    dir="$out/$name"
    keep+=("$name")
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
      rm -rf "$dir"
      extract "$(readlink -f "$aar")" "$dir"
      [ -f "$dir/classes.jar" ] && extract "$(readlink -f "$dir/classes.jar")" "$classes"
      for j in "$dir"/libs/*.jar; do [ -f "$j" ] && extract "$(readlink -f "$j")" "$classes"; done
      touch "$dir/.done"
    fi
  done
  for dir in "$out"/*/; do
    [ -d "$dir" ] || continue
    local base found=0
    base=$(basename "$dir")
    for k in "${keep[@]}"; do [ "$k" = "$base" ] && found=1; done
    [ $found = 1 ] || rm -rf "$dir"
  done
}

explode "$target/aars.txt" "$target/aar" "$target/classes"
explode "$target/test-aars.txt" "$target/aar-test" "$target/test-classes"

res_args=(-S src/main/res)
packages=()
for dir in $(ls -d "$target"/aar/*/ | sort); do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
