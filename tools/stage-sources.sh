#!/usr/bin/env bash
# Copies the first-commit sources (src/main/java) into the staging folder both compilers read,
# less the files listed in tools/not-built.txt (first-commit files not in the build yet, each with
# its reason). usage: tools/stage-sources.sh STAGING_DIR
set -euo pipefail
OUT=${1:-target/build-src}
LIST=tools/not-built.txt
rm -rf "$OUT"; mkdir -p "$OUT"; OUT=$(cd "$OUT" && pwd)
skip=$(mktemp)
sed -e 's/[[:space:]]*#.*$//' -e '/^[[:space:]]*$/d' "$LIST" > "$skip"
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort \
  | { grep -vxF -f "$skip" || true; } | xargs -r cp --parents -t "$OUT")
rm -f "$skip"
echo "stage-sources: $(find "$OUT" -type f | wc -l) files staged, $(grep -cvE '^[[:space:]]*(#|$)' "$LIST") left out"
