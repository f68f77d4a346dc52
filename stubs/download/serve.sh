#!/bin/bash
# Stand-in for the dictionary download server (the real one can't be had here): builds
# javi_dict.db and javi_grammar.db from stubs/data/*.sql, zips them as www/javi_dict.zip and serves
# www/ on http://127.0.0.1:8765/ (R.string.urlDomainDownLoadFile + "javi_dict.zip").
#   serve.sh build   only builds www/javi_dict.zip (and www/*.db, usable by tests)
#   serve.sh         builds, then serves in the foreground (add & to run it in the background)
set -e
cd "$(dirname "$0")"
mkdir -p www
python3 - <<'PY'
import sqlite3, zipfile, os
for name in ("javi_dict", "javi_grammar"):
    db = "www/%s.db" % name
    if os.path.exists(db):
        os.remove(db)
    con = sqlite3.connect(db)
    with open("../data/%s.sql" % name, encoding="utf-8") as f:
        con.executescript(f.read())
    con.close()
with zipfile.ZipFile("www/javi_dict.zip", "w", zipfile.ZIP_DEFLATED) as z:
    z.write("www/javi_dict.db", "javi_dict.db")
    z.write("www/javi_grammar.db", "javi_grammar.db")
PY
if [ "$1" = "build" ]; then
    exit 0
fi
exec python3 -m http.server 8765 --bind 127.0.0.1 --directory www
