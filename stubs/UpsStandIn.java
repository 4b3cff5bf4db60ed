/*
 * A stand-in for the UPS, a device that is not rebuilt here: a small UDP server that answers the
 * app's own protocol on port 2601 and SNMP (UPS-MIB) on port 161 from the readings it holds.
 * Run: java stubs/UpsStandIn.java [protocols=pcm|snmp|both] [key=value ...]
 * Keys: vin, vout (V), minutes (0 = none), load, battery (%), fin, fout (Hz), temp (C, none =
 * not supported), bypass (0-3), onbattery, batlow, overload, fail, badbat (0/1). key=value lines on
 * standard input change them while it runs.
 */

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class UpsStandIn {

    static final Map<String, String> readings = new LinkedHashMap<>();
    static volatile long selfTestUntil = 0;

    public static void main(String[] args) throws Exception {
        for (String pair : "protocols=both vin=230 vout=230 minutes=40 load=35 battery=90 fin=50 fout=50 temp=none bypass=0 onbattery=0 batlow=0 overload=0 fail=0 badbat=0".split(" ")) {
            String[] kv = pair.split("=");
            readings.put(kv[0], kv[1]);
        }
        for (String pair : args)
            set(pair);
        String protocols = readings.get("protocols");
        if (!protocols.equals("snmp"))
            serve(2601, UpsStandIn::answerPcm);
        if (!protocols.equals("pcm"))
            serve(161, UpsStandIn::answerSnmp);
        System.out.println("UPS stand-in: " + readings);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (set(line.trim()))
                System.out.println("readings: " + readings);
        }
        Thread.currentThread().join();
    }

    static boolean set(String pair) {
        String[] kv = pair.split("=", 2);
        if (kv.length != 2 || !readings.containsKey(kv[0])) {
            System.out.println("unknown: " + pair);
            return false;
        }
        readings.put(kv[0], kv[1]);
        return true;
    }

    static int get(String key) {
        String value = readings.get(key);
        return value.equals("none") ? 255 : Integer.parseInt(value);
    }

    static int selfTest() {
        return System.currentTimeMillis() < selfTestUntil ? 1 : 0;
    }

    interface Answer {
        byte[] to(byte[] request);
    }

    static void serve(int port, Answer answer) throws Exception {
        DatagramSocket socket = new DatagramSocket(port);
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[1500];
            while (true) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    byte[] reply = answer.to(Arrays.copyOf(packet.getData(), packet.getLength()));
                    if (reply != null)
                        socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                } catch (Exception e) {
                    System.out.println("port " + port + ": " + e);
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    // The app's own protocol: "PCMG" 1 "END" asks for the 29-byte status frame, "PCMS" 1 "END"
    // starts a self test.
    static byte[] answerPcm(byte[] request) {
        String text = new String(request, 0, Math.min(4, request.length));
        if (text.equals("PCMS")) {
            selfTestUntil = System.currentTimeMillis() + 10000;
            System.out.println("PCMS: self test for 10 s");
        }
        if (!text.equals("PCMG"))
            return null;
        int seconds = get("minutes") * 60;
        int[] frame = {80, 67, 77, 82, 1, get("vin") >> 8, get("vin"), get("vout") >> 8, get("vout"),
                seconds >> 8, seconds, get("load"), get("battery"), get("fin"), get("fout"), get("temp"), 1,
                get("bypass"), get("onbattery"), get("batlow"), get("overload"), get("fail"), get("badbat"),
                selfTest(), 0, 0, 69, 78, 68};
        byte[] reply = new byte[frame.length];
        for (int i = 0; i < frame.length; i++)
            reply[i] = (byte) frame[i];
        System.out.println("PCMG: status frame " + readings);
        return reply;
    }

    // SNMP v1: a GetRequest (0xA0) gets a GetResponse (0xA2) with the same request id and each
    // UPS-MIB object bound to its value; a SetRequest (0xA3) of upsTestId starts a self test.
    static byte[] answerSnmp(byte[] request) {
        Ber message = new Ber(request, 0);
        Ber version = message.child(0), community = message.child(1), pdu = message.child(2);
        Ber requestId = pdu.child(0), bindings = pdu.child(3);
        ByteArrayOutputStream bound = new ByteArrayOutputStream();
        for (int offset = bindings.start; offset < bindings.end; ) {
            Ber binding = new Ber(request, offset);
            Ber oid = binding.child(0);
            String name = oid.oid();
            if (pdu.tag == 0xA3 && name.equals("1.3.6.1.2.1.33.1.7.1.0"))
                selfTestUntil = System.currentTimeMillis() + 10000;
            byte[] value = value(name);
            bound.writeBytes(Ber.tlv(0x30, concat(oid.whole(), value)));
            offset = binding.end;
        }
        System.out.println(pdu.tag == 0xA3 ? "SNMP set: self test for 10 s" : "SNMP get: " + readings);
        byte[] reply = Ber.tlv(0xA2, concat(requestId.whole(), new byte[] {2, 1, 0, 2, 1, 0}, Ber.tlv(0x30, bound.toByteArray())));
        return Ber.tlv(0x30, concat(version.whole(), community.whole(), reply));
    }

    static byte[] value(String oid) {
        int onBattery = get("onbattery"), bypass = get("bypass");
        int source = onBattery == 1 ? 5 : bypass == 1 ? 4 : bypass == 2 ? 6 : bypass == 3 ? 7 : 3;
        int alarms = selfTest() == 1 ? 1 : get("batlow") == 1 ? 3 : 0;
        switch (oid.substring("1.3.6.1.2.1.33.1.".length())) {
            case "2.4.0": return oneByte(get("battery"));
            case "2.7.0": return oneByte(get("temp"));
            case "2.3.0": return integer(get("minutes"));
            case "3.3.1.2.1": return integer(get("fin") * 10);
            case "3.3.1.3.1": return integer(get("vin"));
            case "4.1.0": return oneByte(source);
            case "4.2.0": return integer(get("fout") * 10);
            case "4.4.1.2.1": return integer(get("vout"));
            case "4.4.1.5.1": return oneByte(get("load"));
            case "6.1.0": return oneByte(alarms);
            case "9.1.0": return integer(get("vin"));
            case "7.1.0": return new byte[] {5, 0};
            // Here an object that this stub does not know gets an OCTET STRING with error status
            // 0; an SNMP v1 agent would answer noSuchName instead.
            default: return Ber.tlv(4, "UPS stand-in".getBytes());
        }
    }

    // One value byte, as the app reads these objects.
    static byte[] oneByte(int value) {
        return new byte[] {2, 1, (byte) value};
    }

    static byte[] integer(int value) {
        byte[] bytes = java.math.BigInteger.valueOf(value).toByteArray();
        return Ber.tlv(2, bytes);
    }

    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts)
            out.writeBytes(part);
        return out.toByteArray();
    }

    // One BER element: its tag, where its contents start and end, and where it began.
    static class Ber {
        final byte[] data;
        final int begin, tag, start, end;

        Ber(byte[] data, int begin) {
            this.data = data;
            this.begin = begin;
            tag = data[begin] & 0xFF;
            int length = data[begin + 1] & 0xFF, at = begin + 2;
            if (length > 0x80) {
                int count = length - 0x80;
                length = 0;
                for (int i = 0; i < count; i++)
                    length = length * 256 + (data[at++] & 0xFF);
            }
            start = at;
            end = at + length;
        }

        Ber child(int index) {
            Ber element = new Ber(data, start);
            for (int i = 0; i < index; i++)
                element = new Ber(data, element.end);
            return element;
        }

        byte[] whole() {
            return Arrays.copyOfRange(data, begin, end);
        }

        String oid() {
            StringBuilder name = new StringBuilder().append(data[start] / 40).append('.').append(data[start] % 40);
            for (int i = start + 1, arc = 0; i < end; i++) {
                arc = arc * 128 + (data[i] & 0x7F);
                if ((data[i] & 0x80) == 0) {
                    name.append('.').append(arc);
                    arc = 0;
                }
            }
            return name.toString();
        }

        static byte[] tlv(int tag, byte[] contents) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(tag);
            if (contents.length > 255) {
                out.write(0x82);
                out.write(contents.length >> 8);
            } else if (contents.length > 127) {
                out.write(0x81);
            }
            out.write(contents.length);
            out.writeBytes(contents);
            return out.toByteArray();
        }
    }
}
