#!/usr/bin/env python3
"""Stand-in for the app's backend, which is not part of this project.

It answers the Model's form POSTs ({"status": n, "info": "...", "data": ...}), serves the web
pages that the app opens and placeholder images, on 127.0.0.1 at the port of the app's host_name
setting (src/main/res/values/strings.xml). Its data is read from data.json beside it and held in
memory while it runs; paths in it that start with "/" are answered as addresses on this server.
"""
import json
import os
import re
import struct
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "..", "src", "main", "res", "values", "strings.xml"), encoding="utf-8") as f:
    HOST = re.search(r'name="host_name">([^<]+)<', f.read()).group(1)
with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)


def absolute(value):
    if isinstance(value, dict):
        return {k: absolute(v) for k, v in value.items()}
    if isinstance(value, list):
        return [absolute(v) for v in value]
    return HOST + value if isinstance(value, str) and value.startswith("/") else value


# An app icon entry as the app reads it: the data file gives a picture name and what differs from these.
ICON = {"type": "module", "module": "", "cat_id": "0", "show_mode": "0", "open_type": "0", "link": "",
        "link_type": "0", "hide_top": "0"}


def icon(entry):
    pic = entry["pic"]
    return dict(ICON, unsel_pic=f"/img/{pic}.png", seled_pic=f"/img/{pic}_sel.png", **entry)


def reply(status, info="", data=None):
    return {"status": status, "info": info, "data": data}


def rows(table, form, *keys):
    """The rows whose given keys equal the posted values (an empty value matches all), newest first."""
    found = [r for r in DATA[table] if all(not form.get(k) or r.get(k) == form[k] for k in keys)]
    return sorted(found, key=lambda r: -int(r["id"]))


def insert(table, row):
    row["id"] = str(max([int(r["id"]) for r in DATA[table]] + [0]) + 1)
    DATA[table].append(row)


def call(form):
    m, a = form.get("m"), form.get("a")
    device = form.get("device_id", "")
    content = form.get("content", "").strip()
    if m == "Villager" and a == "checklogin":
        return reply(1, "已登录") if device in DATA["logins"] else reply(-1, "未登录")
    if m == "Villager" and a == "login":
        if not device:
            return reply(0, "缺少设备号")
        DATA["logins"].append(device)
        return reply(1, "登录成功")
    if m == "Appicon" and a == "index2":
        return reply(1, "", {group: [icon(e) for e in entries] for group, entries in DATA["appicon"].items()})
    if m == "Version":
        return reply(1, "", DATA["version"])
    if m == "News":
        return reply(1, "", rows("news", form, "cat_id")[:int(form.get("listRows") or 0) or None])
    if m == "NewsCat":
        return reply(1, "", rows("newscat", form, "parent_id"))
    if m == "Company":
        return reply(1, "", [c for c in rows("company", form) if form.get("name", "") in c["name"]])
    if m == "Feedback" and a == "insert":
        if not content:
            return reply(0, "留言内容不能为空")
        insert("feedback", {"content": content, "reply": "", "device_id": device})
        return reply(1, "留言成功，请等待回复")
    if m == "Feedback":
        return reply(1, "", rows("feedback", form, "device_id"))
    if m == "Comment" and a == "insert":
        item, module = form.get("item_id", ""), form.get("module", "")
        items = DATA.get(module.lower())
        if not item or not module or (isinstance(items, list) and not any(r["id"] == item for r in items)):
            return reply(0, "评论的内容不存在")
        if not content:
            return reply(0, "评论内容不能为空")
        insert("comment", {"item_id": item, "module": module, "content": content})
        return reply(1, "评论成功")
    return reply(0, "未知的请求")


def png(name):
    """A small solid square, its colour from the name; a "_sel" picture is strong, the others pale."""
    h = zlib.crc32(name.replace("_sel", "").encode())
    rgb = [(h >> s) & 127 for s in (0, 8, 16)]
    rgb = bytes(v if "_sel" in name else 255 - v // 3 for v in rgb)
    raw = (b"\0" + rgb * 16) * 16
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", 16, 16, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def page(title, body):
    return f"<!DOCTYPE html><meta charset=utf-8><title>{title}</title><h1>{title}</h1>{body}".encode("utf-8")


class Handler(BaseHTTPRequestHandler):
    def send(self, code, kind, body):
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8")
        form = {k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()}
        answer = json.dumps(absolute(call(form)), ensure_ascii=False).encode("utf-8")
        self.send(200, "application/json; charset=utf-8", answer)

    def do_GET(self):
        path = urlparse(self.path).path
        company = re.match(r"/Company/show/id/(\d+)", path)
        found = [c for c in DATA["company"] if company and c["id"] == company.group(1)]
        if path.startswith("/img/"):
            self.send(200, "image/png", png(path))
        elif found:
            c = found[0]
            self.send(200, "text/html; charset=utf-8", page(c["name"], f"<p>浏览 {c['hits']} 次</p>"))
        elif path.startswith("/Villager/index"):
            form = ('<form method=post action="/api.php"><input type=hidden name=m value=Villager>'
                    '<input type=hidden name=a value=login>设备号 <input name=device_id> <button>登录</button></form>')
            self.send(200, "text/html; charset=utf-8", page("村民登录", form))
        else:
            self.send(404, "text/html; charset=utf-8", page("页面不存在", ""))

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(HOST.rsplit(":", 1)[1])), Handler)
    print("ready " + HOST, flush=True)
    server.serve_forever()
