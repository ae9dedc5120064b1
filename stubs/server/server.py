#!/usr/bin/env python3
"""Stand-in for the cloud backend: a small HTTP server for tests and local runs.

Serves the rows of data.json (changes go to a temp copy), the files under files/, and the
/7/ calls (timestamp, mail, push), keeping what they were sent for GET /7/sent.
Usage: server.py [port]   (or env STUB_SERVER_PORT; default 18080). Listens on 127.0.0.1.
"""
import atexit
import json
import os
import shutil
import signal
import sys
import tempfile
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
FILES = os.path.join(HERE, 'files')
LOCK = threading.Lock()
SENT = {'mails': [], 'pushes': []}

fd, DATA_COPY = tempfile.mkstemp(prefix='stub-data-', suffix='.json')
os.close(fd)
shutil.copyfile(os.path.join(HERE, 'data.json'), DATA_COPY)
atexit.register(os.remove, DATA_COPY)
with open(DATA_COPY, encoding='utf-8') as f:
    DATA = json.load(f)


def now():
    return time.strftime('%Y-%m-%d %H:%M:%S')


def with_urls(value, host):
    """A copy of value whose files without a url get http://<host>/files/<filename>."""
    if isinstance(value, list):
        return [with_urls(v, host) for v in value]
    if isinstance(value, dict):
        value = {k: with_urls(v, host) for k, v in value.items()}
        if value.get('__type') == 'File' and not value.get('url'):
            value['url'] = 'http://%s/files/%s' % (host, value.get('filename', ''))
    return value


class Handler(BaseHTTPRequestHandler):
    def answer(self, status, body, ctype='application/json; charset=utf-8'):
        if not isinstance(body, bytes):
            body = json.dumps(body, ensure_ascii=False).encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        if self.command != 'HEAD':
            self.wfile.write(body)

    def error(self, status, code, message):
        self.answer(status, {'code': code, 'error': message})

    def body(self):
        n = int(self.headers.get('Content-Length') or 0)
        try:
            value = json.loads(self.rfile.read(n).decode('utf-8') or '{}')
        except ValueError:
            return None
        return value if isinstance(value, dict) else None

    def parts(self):
        return [unquote(p) for p in urlsplit(self.path).path.split('/')[1:]]

    def do_GET(self):
        p = self.parts()
        if len(p) == 3 and p[:2] == ['1', 'classes']:
            with LOCK:
                rows = with_urls(DATA.get(p[2], []), self.headers.get('Host', '127.0.0.1'))
            return self.answer(200, {'results': rows})
        if len(p) == 2 and p[0] == 'files':
            return self.send_file(p[1])
        if p == ['7', 'sent']:
            with LOCK:
                return self.answer(200, SENT)
        self.error(404, 404, 'unknown path ' + self.path)

    do_HEAD = do_GET

    def send_file(self, name):
        path = os.path.realpath(os.path.join(FILES, name))
        if name in ('', '.', '..') or os.path.dirname(path) != os.path.realpath(FILES) \
                or not os.path.isfile(path):
            return self.error(404, 404, 'no such file ' + name)
        ctype = {'.png': 'image/png', '.zip': 'application/zip'}.get(
            os.path.splitext(name)[1], 'application/octet-stream')
        with open(path, 'rb') as f:
            self.answer(200, f.read(), ctype)

    def do_PUT(self):
        p = self.parts()
        if len(p) != 4 or p[:2] != ['1', 'classes']:
            return self.error(404, 404, 'unknown path ' + self.path)
        body = self.body()
        if body is None:
            return self.error(400, 107, 'invalid json')
        with LOCK:
            row = next((r for r in DATA.get(p[2], []) if r.get('objectId') == p[3]), None)
            if row is None:
                return self.error(404, 101, 'object not found for ' + p[3])
            for key in ('objectId', 'createdAt', 'updatedAt'):
                body.pop(key, None)
            row.update(body)
            row['updatedAt'] = now()
            with open(DATA_COPY, 'w', encoding='utf-8') as f:
                json.dump(DATA, f, ensure_ascii=False, indent=2)
            self.answer(200, {'updatedAt': row['updatedAt']})

    def do_POST(self):
        p = self.parts()
        body = self.body()
        if body is None:
            return self.error(400, 107, 'invalid json')
        data = body.get('data') if isinstance(body.get('data'), dict) else {}
        if p == ['7', 'timestamp']:
            return self.answer(200, {'S': int(time.time()), 'D': now()})
        if p in (['7', 'email_verify'], ['7', 'reset']):
            email = data.get('email')
            if not isinstance(email, str) or not email.strip():
                return self.error(400, 301, 'email Must be a valid email address')
            with LOCK:
                SENT['mails'].append({'kind': 'verify' if p[1] == 'email_verify' else 'reset',
                                      'email': email})
            return self.answer(200, {'msg': 'ok'})
        if p == ['7', 'push']:
            with LOCK:
                SENT['pushes'].append({'data': data.get('data'), 'where': data.get('where')})
            return self.answer(200, {'msg': 'ok'})
        self.error(404, 404, 'unknown path ' + self.path)


def main():
    port = int(sys.argv[1] if len(sys.argv) > 1 else os.environ.get('STUB_SERVER_PORT', '18080'))
    signal.signal(signal.SIGTERM, lambda *_: sys.exit(0))  # so atexit removes the copy
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    print('stub server on http://127.0.0.1:%d (data copy %s)' % (port, DATA_COPY), flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
