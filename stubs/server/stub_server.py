#!/usr/bin/env python3
"""Stand-in for the app's AB-config and statistics servers, on 127.0.0.1 only.

GET  /abtest?sid=<id>  -> the JSON array in abtest/<id>.json, 404 if there is none
POST /stat             -> prints the body received, answers 200 "ok"
Usage: python3 stub_server.py [port]   (default 8765)
"""
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

ABTEST_DIR = os.path.join(os.path.dirname(os.path.abspath(__file__)), "abtest")


class Handler(BaseHTTPRequestHandler):
    def _answer(self, code, body, ctype="text/plain"):
        data = body.encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", ctype + "; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        url = urlparse(self.path)
        if url.path != "/abtest":
            return self._answer(404, "not found")
        sid = parse_qs(url.query).get("sid", [""])[0]
        path = os.path.join(ABTEST_DIR, sid + ".json")
        if not sid.isdigit() or not os.path.isfile(path):
            return self._answer(404, "no config for sid " + sid)
        with open(path, encoding="utf-8") as f:
            self._answer(200, f.read(), "application/json")

    def do_POST(self):
        if urlparse(self.path).path != "/stat":
            return self._answer(404, "not found")
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length).decode("utf-8", "replace")
        print("stat: " + body, flush=True)
        self._answer(200, "ok")

    def log_message(self, fmt, *args):
        sys.stderr.write("%s %s\n" % (self.command, self.path))


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("stub server on http://127.0.0.1:%d" % port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
