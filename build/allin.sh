#!/bin/bash
# All-in compile: builds every file except those that stay out for good (copies, R parts, library internals,
# files nothing calls), so that kotlinc reports the errors of every file of the screens' cycle at once.
# Usage, from the repository root: bash build/allin.sh   (errors in target/allin.errs, one line each)
mkdir -p target
grep -E '#.*(copy|R class|decompiled|nothing (calls|uses|in the app))' not-built.txt > target/nb-all.txt
mvn -B -ntp -o -q compile -Dnotbuilt.file=target/nb-all.txt > target/allin.log 2>&1
grep -E '^\[ERROR\].*(\.kt|\.java)' target/allin.log | sed 's#^\[ERROR\] ##; s#^file://##; s#^/[^ ]*/target/staged/##' \
  | sort -u > target/allin.errs
echo "unique errors: $(wc -l < target/allin.errs)"
