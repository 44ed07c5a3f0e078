#!/bin/bash
# Lands the current branch of a worktree on main: merges it in /work/main, and keeps the merge only if
# the build and the tests pass there and the limits hold. One landing at a time (flock).
# Usage, from your worktree with everything committed: bash build/land.sh
set -u
branch=$(git rev-parse --abbrev-ref HEAD)
[ -z "$(git status --porcelain)" ] || { echo "commit first"; exit 1; }
exec 9>/tmp/land.lock
flock 9
cd /work/main || exit 1
before=$(git rev-parse HEAD)
if ! git merge --no-edit "$branch" >/tmp/land-"$branch".log 2>&1; then
  git merge --abort; echo "CONFLICT: run 'git merge main' in your worktree, resolve, build, then land again"; exit 1
fi
rm -rf target/classes  # classes of files left out must not linger
# the stand-in server of this run listens on its own port, so that test runs in the worktrees don't hold it
cfg=src/main/assets/config.release.properties
sed -i 's#127.0.0.1:18765/#127.0.0.1:18766/#' $cfg
mvn -B -ntp -o test -Dstandin.port=18766 >>/tmp/land-"$branch".log 2>&1; rc=$?
git checkout -q -- $cfg
if [ $rc = 0 ] && python3 /work/shared/limits.py >>/tmp/land-"$branch".log 2>&1; then
  echo "LANDED $(git rev-parse --short HEAD)"
else
  git reset -q --hard "$before"; echo "FAILED: main kept as it was; see /tmp/land-$branch.log"; exit 1
fi
