#!/usr/bin/env python3
"""Builds src/main/assets/data.zip (data.sqlite at its root) from data.sql beside this script.

Usage: python3 src/main/data/build_data.py
The zip entry has a fixed date and mode, so the same data.sql and SQLite library give the same bytes.
"""
import os
import sqlite3
import tempfile
import zipfile

here = os.path.dirname(os.path.abspath(__file__))
sql_path = os.path.join(here, "data.sql")
zip_path = os.path.normpath(os.path.join(here, "..", "assets", "data.zip"))

with open(sql_path, encoding="utf-8") as f:
    sql = f.read()

with tempfile.TemporaryDirectory() as tmp:
    db_path = os.path.join(tmp, "data.sqlite")
    db = sqlite3.connect(db_path)
    db.executescript(sql)
    db.close()
    with open(db_path, "rb") as f:
        data = f.read()

entry = zipfile.ZipInfo("data.sqlite", date_time=(1980, 1, 1, 0, 0, 0))
entry.compress_type = zipfile.ZIP_DEFLATED
entry.external_attr = 0o644 << 16
with zipfile.ZipFile(zip_path, "w") as z:
    z.writestr(entry, data)
print(zip_path, len(data), "bytes of data.sqlite")
