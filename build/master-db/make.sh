#!/bin/sh
# Builds src/main/assets/db/sight.sqlite (the tables and their rows) from sight.sql. Run from the repository root.
# game.sql describes game.sqlite, which the app downloads; runs and tests build it the same way.
set -e
rm -f src/main/assets/db/sight.sqlite
python3 -c "import sqlite3,sys; c=sqlite3.connect('src/main/assets/db/sight.sqlite'); c.executescript(open('build/master-db/sight.sql').read()); c.commit(); c.close()"
