-- Stand-in for the app's chat server: a local XMPP server (Debian's prosody 0.12) for the domain
-- chat-server.example on 127.0.0.1:5222, with in-band registration and plain passwords.
-- Start (from the project root): mkdir -p /tmp/vee-prosody && prosody --config stubs/prosody/prosody.cfg.lua &
-- Stop: kill "$(cat /tmp/vee-prosody/prosody.pid)"

run_as_root = true
pidfile = "/tmp/vee-prosody/prosody.pid"
data_path = "/tmp/vee-prosody"
certificates = "/tmp/vee-prosody"
log = { info = "/tmp/vee-prosody/prosody.log" }

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = { }

modules_enabled = {
    "roster";
    "saslauth";
    "register";
    "ping";
    "presence";
    "posix"; -- writes the pidfile
}

allow_registration = true
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"

VirtualHost "chat-server.example"
