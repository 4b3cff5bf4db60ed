package com.quavelix;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Sends UDP requests to one host in a loop until StopThread is called. Which packet goes out on
 * each pass depends on the MainActivity flags.
 */
public class ChatSender extends Thread {

    private DatagramSocket server = null ;
    private String IP;
    private volatile boolean isRunning = true ;
    /**
     * The pause after each periodic send, in milliseconds, because it is passed straight to
     * Thread.sleep.
     */
    private int pauseMillis = 1000 ;

    /**
     * The socket is used as given and is not closed here. A null socket is only logged, and the
     * first send then throws and ends the thread.
     */
    public ChatSender(DatagramSocket ms)
    {
        server = ms ;
    }

    /**
     * Call this before start(), since run reads IP once when it resolves the address.
     */
    public void  SetIP ( String ip )
    {
        IP = ip ;

    }

    @Override
    public void run() {

        try {
            // A name that cannot be resolved throws here and ends the thread before anything is
            // sent.
            InetAddress serverAddress = InetAddress.getByName(IP);

            // An 8-byte datagram for port 2601. Only its fifth byte differs in form from the
            // self-test datagram below.
            byte    send_byte[] = {80,67,77,71,0x01,69,78,68};

            // The array length must match the BER lengths. Here 0x81 0xE2 means 226 content bytes,
            // plus the 3 header bytes, which makes 229.
            byte    send_byte_snmp[] = new byte[229];

                // 최상위 SEQUENCE
                send_byte_snmp[0] = (byte) 0x30;
                // 0x81 marks a long-form length with one length byte following it.
                send_byte_snmp[1] = (byte) 0x81;
                send_byte_snmp[2] = (byte) 0xE2;

                // INTEGER
                send_byte_snmp[3] = (byte) 0x02;
                // Size of integer
                send_byte_snmp[4] = (byte) 0x01;
                // Version
                send_byte_snmp[5] = (byte) 0x00;

                // STRING
                send_byte_snmp[6] = (byte) 0x04;
                // SIZE
                send_byte_snmp[7] = (byte) 0x06;
                // Community
                send_byte_snmp[8] = (byte) 0x70;
                send_byte_snmp[9] = (byte) 0x75;
                send_byte_snmp[10] = (byte) 0x62;
                send_byte_snmp[11] = (byte) 0x6C;
                send_byte_snmp[12] = (byte) 0x69;
                send_byte_snmp[13] = (byte) 0x63;

                // GetRequest PDU
                send_byte_snmp[14] = (byte) 0xa0;
                // The PDU spans bytes 17 to 228, which is 0xD4 = 212 bytes.
                send_byte_snmp[15] = (byte) 0x81;
                send_byte_snmp[16] = (byte) 0xD4;

                // Request ID
                send_byte_snmp[17] = (byte) 0x02;
                send_byte_snmp[18] = (byte) 0x01;
                send_byte_snmp[19] = (byte) 0x04;

                // Error Status
                send_byte_snmp[20] = (byte) 0x02;
                send_byte_snmp[21] = (byte) 0x01;
                send_byte_snmp[22] = (byte) 0x00;

                // Error Index
                send_byte_snmp[23] = (byte) 0x02;
                send_byte_snmp[24] = (byte) 0x01;
                send_byte_snmp[25] = (byte) 0x01;

                // Sequence of variable bindings
                send_byte_snmp[26] = (byte) 0x30;
                // The variable bindings span bytes 29 to 228, which is 0xC8 = 200 bytes. Changing
                // any binding means recomputing this length and the two enclosing ones.
                send_byte_snmp[27] = (byte) 0x81;
                send_byte_snmp[28] = (byte) 0xC8;

                // Each binding below: OID under 1.3.6.1.2.1.33 with a NULL value
                send_byte_snmp[29] = (byte) 0x30;
                // 0x0E = 14 means each short binding takes 16 bytes in total. The bindings with
                // 0x10 take 18 bytes.
                send_byte_snmp[30] = (byte) 0x0E;
                send_byte_snmp[31] = (byte) 0x06;
                send_byte_snmp[32] = (byte) 0x0A;
                send_byte_snmp[33] = (byte) 0x2b;
                send_byte_snmp[34] = (byte) 0x06;
                send_byte_snmp[35] = (byte) 0x01;
                send_byte_snmp[36] = (byte) 0x02;
                send_byte_snmp[37] = (byte) 0x01;
                send_byte_snmp[38] = (byte) 0x21;
                send_byte_snmp[39] = (byte) 0x01;
                send_byte_snmp[40] = (byte) 0x01;
                send_byte_snmp[41] = (byte) 0x02;

                // Gaps in the index, such as 42 and 44, stay 0 because the array starts zeroed.
                // That zero is the last OID arc and the zero length of the NULL value.
                send_byte_snmp[43] = (byte) 0x05;


                send_byte_snmp[45] = (byte) 0x30;
                send_byte_snmp[46] = (byte) 0x0E;
                send_byte_snmp[47] = (byte) 0x06;
                send_byte_snmp[48] = (byte) 0x0A;
                send_byte_snmp[49] = (byte) 0x2b;
                send_byte_snmp[50] = (byte) 0x06;
                send_byte_snmp[51] = (byte) 0x01;
                send_byte_snmp[52] = (byte) 0x02;
                send_byte_snmp[53] = (byte) 0x01;
                send_byte_snmp[54] = (byte) 0x21;
                send_byte_snmp[55] = (byte) 0x01;
                send_byte_snmp[56] = (byte) 0x02;

                send_byte_snmp[57] = (byte) 0x04;
                send_byte_snmp[59] = (byte) 0x05;

                send_byte_snmp[61] = (byte) 0x30;
                send_byte_snmp[62] = (byte) 0x0E;
                send_byte_snmp[63] = (byte) 0x06;
                send_byte_snmp[64] = (byte) 0x0A;
                send_byte_snmp[65] = (byte) 0x2b;
                send_byte_snmp[66] = (byte) 0x06;
                send_byte_snmp[67] = (byte) 0x01;
                send_byte_snmp[68] = (byte) 0x02;
                send_byte_snmp[69] = (byte) 0x01;
                send_byte_snmp[70] = (byte) 0x21;
                send_byte_snmp[71] = (byte) 0x01;
                send_byte_snmp[72] = (byte) 0x02;

                send_byte_snmp[73] = (byte) 0x07;
                send_byte_snmp[75] = (byte) 0x05;


                send_byte_snmp[77] = (byte) 0x30;
                send_byte_snmp[78] = (byte) 0x10;
                send_byte_snmp[79] = (byte) 0x06;
                send_byte_snmp[80] = (byte) 0x0C;
                send_byte_snmp[81] = (byte) 0x2b;
                send_byte_snmp[82] = (byte) 0x06;
                send_byte_snmp[83] = (byte) 0x01;
                send_byte_snmp[84] = (byte) 0x02;
                send_byte_snmp[85] = (byte) 0x01;
                send_byte_snmp[86] = (byte) 0x21;
                send_byte_snmp[87] = (byte) 0x01;
                send_byte_snmp[88] = (byte) 0x03;

                // In these 12-byte OIDs, the last two arcs come after the ten bytes set above.
                send_byte_snmp[89] = (byte) 0x03;

                send_byte_snmp[90] = (byte) 0x01;
                send_byte_snmp[91] = (byte) 0x02;

                send_byte_snmp[92] = (byte) 0x01;
                send_byte_snmp[93] = (byte) 0x05;


                send_byte_snmp[95] = (byte) 0x30;
                send_byte_snmp[96] = (byte) 0x10;
                send_byte_snmp[97] = (byte) 0x06;
                send_byte_snmp[98] = (byte) 0x0C;
                send_byte_snmp[99] = (byte) 0x2b;
                send_byte_snmp[100] = (byte) 0x06;
                send_byte_snmp[101] = (byte) 0x01;
                send_byte_snmp[102] = (byte) 0x02;
                send_byte_snmp[103] = (byte) 0x01;
                send_byte_snmp[104] = (byte) 0x21;
                send_byte_snmp[105] = (byte) 0x01;
                send_byte_snmp[106] = (byte) 0x03;

                send_byte_snmp[107] = (byte) 0x03;

                send_byte_snmp[108] = (byte) 0x01;
                send_byte_snmp[109] = (byte) 0x03;

                send_byte_snmp[110] = (byte) 0x01;
                send_byte_snmp[111] = (byte) 0x05;


                send_byte_snmp[113] = (byte) 0x30;
                send_byte_snmp[114] = (byte) 0x0E;
                send_byte_snmp[115] = (byte) 0x06;
                send_byte_snmp[116] = (byte) 0x0A;
                send_byte_snmp[117] = (byte) 0x2b;
                send_byte_snmp[118] = (byte) 0x06;
                send_byte_snmp[119] = (byte) 0x01;
                send_byte_snmp[120] = (byte) 0x02;
                send_byte_snmp[121] = (byte) 0x01;
                send_byte_snmp[122] = (byte) 0x21;
                send_byte_snmp[123] = (byte) 0x01;
                send_byte_snmp[124] = (byte) 0x04;

                send_byte_snmp[125] = (byte) 0x01;

                send_byte_snmp[127] = (byte) 0x05;


                send_byte_snmp[129] = (byte) 0x30;
                send_byte_snmp[130] = (byte) 0x0E;
                send_byte_snmp[131] = (byte) 0x06;
                send_byte_snmp[132] = (byte) 0x0A;
                send_byte_snmp[133] = (byte) 0x2b;
                send_byte_snmp[134] = (byte) 0x06;
                send_byte_snmp[135] = (byte) 0x01;
                send_byte_snmp[136] = (byte) 0x02;
                send_byte_snmp[137] = (byte) 0x01;
                send_byte_snmp[138] = (byte) 0x21;
                send_byte_snmp[139] = (byte) 0x01;
                send_byte_snmp[140] = (byte) 0x04;

                send_byte_snmp[141] = (byte) 0x02;

                send_byte_snmp[143] = (byte) 0x05;


                send_byte_snmp[145] = (byte) 0x30;
                send_byte_snmp[146] = (byte) 0x10;
                send_byte_snmp[147] = (byte) 0x06;
                send_byte_snmp[148] = (byte) 0x0C;
                send_byte_snmp[149] = (byte) 0x2b;
                send_byte_snmp[150] = (byte) 0x06;
                send_byte_snmp[151] = (byte) 0x01;
                send_byte_snmp[152] = (byte) 0x02;
                send_byte_snmp[153] = (byte) 0x01;
                send_byte_snmp[154] = (byte) 0x21;
                send_byte_snmp[155] = (byte) 0x01;
                send_byte_snmp[156] = (byte) 0x04;

                send_byte_snmp[157] = (byte) 0x04;

                send_byte_snmp[158] = (byte) 0x01;
                send_byte_snmp[159] = (byte) 0x02;

                send_byte_snmp[160] = (byte) 0x01;
                send_byte_snmp[161] = (byte) 0x05;


                send_byte_snmp[163] = (byte) 0x30;
                send_byte_snmp[164] = (byte) 0x10;
                send_byte_snmp[165] = (byte) 0x06;
                send_byte_snmp[166] = (byte) 0x0C;
                send_byte_snmp[167] = (byte) 0x2b;
                send_byte_snmp[168] = (byte) 0x06;
                send_byte_snmp[169] = (byte) 0x01;
                send_byte_snmp[170] = (byte) 0x02;
                send_byte_snmp[171] = (byte) 0x01;
                send_byte_snmp[172] = (byte) 0x21;
                send_byte_snmp[173] = (byte) 0x01;
                send_byte_snmp[174] = (byte) 0x04;

                send_byte_snmp[175] = (byte) 0x04;

                send_byte_snmp[176] = (byte) 0x01;
                send_byte_snmp[177] = (byte) 0x05;

                send_byte_snmp[178] = (byte) 0x01;
                send_byte_snmp[179] = (byte) 0x05;


                send_byte_snmp[181] = (byte) 0x30;
                send_byte_snmp[182] = (byte) 0x0E;
                send_byte_snmp[183] = (byte) 0x06;
                send_byte_snmp[184] = (byte) 0x0A;
                send_byte_snmp[185] = (byte) 0x2b;
                send_byte_snmp[186] = (byte) 0x06;
                send_byte_snmp[187] = (byte) 0x01;
                send_byte_snmp[188] = (byte) 0x02;
                send_byte_snmp[189] = (byte) 0x01;
                send_byte_snmp[190] = (byte) 0x21;
                send_byte_snmp[191] = (byte) 0x01;
                send_byte_snmp[192] = (byte) 0x06;

                send_byte_snmp[193] = (byte) 0x01;

                send_byte_snmp[195] = (byte) 0x05;


                send_byte_snmp[197] = (byte) 0x30;
                send_byte_snmp[198] = (byte) 0x0E;
                send_byte_snmp[199] = (byte) 0x06;
                send_byte_snmp[200] = (byte) 0x0A;
                send_byte_snmp[201] = (byte) 0x2b;
                send_byte_snmp[202] = (byte) 0x06;
                send_byte_snmp[203] = (byte) 0x01;
                send_byte_snmp[204] = (byte) 0x02;
                send_byte_snmp[205] = (byte) 0x01;
                send_byte_snmp[206] = (byte) 0x21;
                send_byte_snmp[207] = (byte) 0x01;
                send_byte_snmp[208] = (byte) 0x09;

                send_byte_snmp[209] = (byte) 0x01;

                send_byte_snmp[211] = (byte) 0x05;


                send_byte_snmp[213] = (byte) 0x30;
                send_byte_snmp[214] = (byte) 0x0E;
                send_byte_snmp[215] = (byte) 0x06;
                send_byte_snmp[216] = (byte) 0x0A;
                send_byte_snmp[217] = (byte) 0x2b;
                send_byte_snmp[218] = (byte) 0x06;
                send_byte_snmp[219] = (byte) 0x01;
                send_byte_snmp[220] = (byte) 0x02;
                send_byte_snmp[221] = (byte) 0x01;
                send_byte_snmp[222] = (byte) 0x21;
                send_byte_snmp[223] = (byte) 0x01;
                send_byte_snmp[224] = (byte) 0x02;

                send_byte_snmp[225] = (byte) 0x03;

                send_byte_snmp[227] = (byte) 0x05;

            // Port 161 is the standard SNMP agent port.
            DatagramPacket outPacket = new DatagramPacket(send_byte, send_byte.length, serverAddress, 2601);
            DatagramPacket outPacket_snmp = new DatagramPacket(send_byte_snmp, send_byte_snmp.length, serverAddress, 161);

            byte    send_self_pro_byte[] = {80,67,77,83,0x01,69,78,68};
            // 55 bytes in total: 2 header bytes plus 0x35 = 53 content bytes.
            byte    send_self_snmp_byte[] = new byte[55];


                // 최상위 SEQUENCE
                send_self_snmp_byte[0] = (byte) 0x30;
                // Size of Seqeunce
                send_self_snmp_byte[1] = (byte) 0x35;

                // INTEGER
                send_self_snmp_byte[2] = (byte) 0x02;
                // Size of integer
                send_self_snmp_byte[3] = (byte) 0x01;
                // Version
                send_self_snmp_byte[4] = (byte) 0x00;

                // STRING
                send_self_snmp_byte[5] = (byte) 0x04;
                // SIZE
                send_self_snmp_byte[6] = (byte) 0x06;
                // Community
                send_self_snmp_byte[7] = (byte) 0x70;
                send_self_snmp_byte[8] = (byte) 0x75;
                send_self_snmp_byte[9] = (byte) 0x62;
                send_self_snmp_byte[10] = (byte) 0x6C;
                send_self_snmp_byte[11] = (byte) 0x69;
                send_self_snmp_byte[12] = (byte) 0x63;

                // SNMPSet
                send_self_snmp_byte[13] = (byte) 0xa3;
                // Size of Set , 0x28
                send_self_snmp_byte[14] = (byte) 0x28;

                // Request ID
                send_self_snmp_byte[15] = (byte) 0x02;
                // A 4-byte request ID, so the Set PDU length 0x28 = 40 covers bytes 15 to 54.
                send_self_snmp_byte[16] = (byte) 0x04;
                send_self_snmp_byte[17] = (byte) 0x6E;
                send_self_snmp_byte[18] = (byte) 0x28;
                send_self_snmp_byte[19] = (byte) 0x4F;
                send_self_snmp_byte[20] = (byte) 0x9E;

                // Error Status
                send_self_snmp_byte[21] = (byte) 0x02;
                send_self_snmp_byte[22] = (byte) 0x01;
                send_self_snmp_byte[23] = (byte) 0x00;

                // Error Index
                send_self_snmp_byte[24] = (byte) 0x02;
                send_self_snmp_byte[25] = (byte) 0x01;
                send_self_snmp_byte[26] = (byte) 0x00;

                // Sequence of variable bindings
                send_self_snmp_byte[27] = (byte) 0x30;
                // Size
                send_self_snmp_byte[28] = (byte) 0x1A;


                // variable bindings
                send_self_snmp_byte[29] = (byte) 0x30;
                // Size
                send_self_snmp_byte[30] = (byte) 0x18;

                // Object identifer
                send_self_snmp_byte[31] = (byte) 0x06;
                // Size
                send_self_snmp_byte[32] = (byte) 0x0A;
                // OID, 1.3.6.1.2.1.33.1.7.1.0
                send_self_snmp_byte[33] = (byte) 0x2b;
                send_self_snmp_byte[34] = (byte) 0x06;
                send_self_snmp_byte[35] = (byte) 0x01;
                send_self_snmp_byte[36] = (byte) 0x02;
                send_self_snmp_byte[37] = (byte) 0x01;
                send_self_snmp_byte[38] = (byte) 0x21;
                send_self_snmp_byte[39] = (byte) 0x01;
                send_self_snmp_byte[40] = (byte) 0x07;
                // Byte 42 is left 0, which supplies the final ".0" arc of the OID.
                send_self_snmp_byte[41] = (byte) 0x01;


                // Value, object identifier 1.3.6.1.2.1.33.1.7.7.3
                send_self_snmp_byte[43] = (byte) 0x06;
                send_self_snmp_byte[44] = (byte) 0x0A;
                send_self_snmp_byte[45] = (byte) 0x2b;
                send_self_snmp_byte[46] = (byte) 0x06;
                send_self_snmp_byte[47] = (byte) 0x01;
                send_self_snmp_byte[48] = (byte) 0x02;
                send_self_snmp_byte[49] = (byte) 0x01;
                send_self_snmp_byte[50] = (byte) 0x21;
                send_self_snmp_byte[51] = (byte) 0x01;
                send_self_snmp_byte[52] = (byte) 0x07;
                send_self_snmp_byte[53] = (byte) 0x07;
                send_self_snmp_byte[54] = (byte) 0x03;






            DatagramPacket outPacket_self_pro = new DatagramPacket(send_self_pro_byte, send_self_pro_byte.length, serverAddress, 2601);
            DatagramPacket outPacket_self_snmp = new DatagramPacket(send_self_snmp_byte, send_self_snmp_byte.length, serverAddress, 161);


            if ( server == null )
                Log.d("Socket====>","Server is null");

            // isRunning is checked only once per pass. A stop request takes effect after the
            // current send and sleep have finished.
            while(isRunning)
            {
                // A self test takes priority over the periodic send for that pass. It is sent once
                // and then its flag is cleared, so it does not repeat.
                if ( MainActivity.PRO_Self_test )
                {
                        server.send(outPacket_self_pro);
                        // The 3-second wait happens before the flag is cleared, so setting the
                        // flag again during that wait is lost.
                        Thread.sleep(3000);
                        Log.d("PRO self test", "Sending...");

                        MainActivity.PRO_Self_test = false;
                        Log.d("PRO Self test flag", "off");

                }
                else if ( MainActivity.PRO_now )
                {
                    server.send(outPacket);
                    Thread.sleep(pauseMillis);
                }

                // The SNMP branch runs independently of the one above, so a single pass can send
                // both kinds of datagram.
                if ( MainActivity.SNMP_Self_test )
                {
                    server.send(outPacket_self_snmp);
                    Log.d("SNMP self test", "Sending...");

                    // As above, the flag is cleared only after the 2-second wait.
                    Thread.sleep(2000);
                    MainActivity.SNMP_Self_test = false;
                    Log.d("SNMP Self test flag", "off");

                }
                else if (MainActivity.SNMP_now )
                {
                    server.send(outPacket_snmp);
                    // With both periodic flags set, one pass sleeps twice, for 2 × pauseMillis in
                    // total.
                    Thread.sleep(pauseMillis);
                }

            }

        } catch (Exception e) {

            // Any failure, whether resolution, a send or an interrupted sleep, ends the loop for
            // good, and the thread is not restarted here.
            e.printStackTrace();
            Log.e("Error by Sender",e.toString());
        }
    }

    public void StopThread()
    {
        isRunning = false;
    }

    /**
     * The time is in milliseconds and takes effect from the next sleep. A negative value makes
     * Thread.sleep throw, which ends the thread.
     */
    public void ChangeThreadTime (int time)
    {
        pauseMillis = time ;
    }
};
