/*
 * Runs a UDP receive loop on its own thread: it reads datagrams from a DatagramSocket, turns each
 * one into unsigned byte values, and picks a decoder by the datagram's length and leading bytes.
 * Frames of exactly 29 bytes go to analyze, and frames over 100 bytes that begin with 48 go to
 * Analyze_snmp. Both decoders build int arrays of readings and post them as messages to
 * MainActivity's static handler and handler_SeekCircle. The loop runs while isRunning is set, and
 * StopThread and RestartThread change that flag from other threads. run receives on the socket
 * given to the DatagramSocket constructor, so that constructor must be used before start.
 */
package com.quavelix;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class ChatServer extends Thread
{
    private DatagramSocket server = null;
    private  MainActivity activity;
    private boolean isRunning = true;
	ChatServer(MainActivity f)
	{
		this.activity= f;
	}
    public ChatServer(DatagramSocket server) throws IOException 
    {
        this.server = server;
    }

    public void run()
    {
    	// Datagrams longer than 500 bytes are cut to 500 on receive, so they can never match the
    	// 29-byte check.
    	byte[] byte_packet = new byte[500];
    	DatagramPacket dPacket = new DatagramPacket(byte_packet, byte_packet.length);
    	try 
    	{
    		while(isRunning)
    		{
    			if(isRunning)
    				server.receive(dPacket);
    			byte[] gData = dPacket.getData();
    			int[] int_data = new int[dPacket.getLength()];
    			// convert signed bytes to unsigned values
    			for(int i = 0; i < dPacket.getLength(); i++)
    			{
    				// For example, a byte of -56 becomes -56 + 256 = 200.
    				if(gData[i] < 0)
    					int_data[i] = gData[i]+256;
    				else
    					int_data[i] = gData[i];
    			}
    			
    			// Other datagrams are dropped without notice.
    			if(int_data.length == 29)
    			{
    				if(int_data[0] == 80 && int_data[1] == 67 && int_data[2] == 77 && int_data[3] == 82 && int_data[4] == 1)
    					analyze(int_data);  	
    			}
    				
    			if(int_data.length > 100)
    			{
    				if(int_data[0] == 48)
    				{
        				Analyze_snmp(int_data);
    				}
    			}
    		}
    	} 
    	catch (IOException e1) {
    		Log.e("Error by Server",e1.toString());
    	}

}
    /**
     * Closing the socket makes a receive blocked in run throw an IOException, which the catch
     * logs, and run then ends.
     */
    private void CloseSocket(DatagramSocket session) throws IOException
    {
       session.close();
       
    }
    
    /**
     * The output array has the input's length of 29, but only slots 0 to 17 are filled and the
     * rest stay 0.
     */
    private void analyze(int[] array)
    {
    	int[] sendback = new int[array.length];
    	int[] sendback_for_seekCircle = new int[5];
    	// Two bytes are combined high byte first, so array[5]=1 and array[6]=44 give 1*256+44 =
    	// 300.
    	sendback[0]= array[5]*256+array[6];//Vi
    	sendback[1]= array[7]*256+array[8];//Vo
    	
    	// Integer division truncates, so a raw value of 7290 gives 121.
    	sendback[2]= (array[9]*256+array[10])/60;
    	sendback[3] = array[11]; //L1
    	sendback[4] = array[12]; //L2
    	sendback[5] = array[13]; //L3
    	
    	sendback[6] = array[14]; //Vi1
    	sendback[7] = array[15]; //Vi2
    	sendback[8] = array[16]; //Vi3 
    	sendback[9] = array[17]; //Vo1
    	sendback[10] = array[18]; //Vo2
    	sendback[11] = array[19]; //Vo3 
    	sendback[12] = array[20]; //Fi1
    	sendback[13] = array[21]; //Fi2
    	sendback[14] = array[22]; //Fi3
    	sendback[15] = array[23]; //Fo1
    	sendback[16] = array[24]; //Fo2
    	sendback[17] = array[25]; //Fo3
    	
    	// The short array holds slot 0 and slot 1 of sendback, then array[12], array[11] and
    	// array[24], in that order.
    	sendback_for_seekCircle[0]=array[5]*256+array[6];
    	sendback_for_seekCircle[1]=array[7]*256+array[8];
    	sendback_for_seekCircle[2]=sendback[4];
    	sendback_for_seekCircle[3]=array[11];
    	sendback_for_seekCircle[4]=sendback[16];
    	MainActivity.handler.sendMessage(MainActivity.handler.obtainMessage(1,sendback));
    	MainActivity.handler_SeekCircle.sendMessage(MainActivity.handler_SeekCircle.obtainMessage(1,sendback_for_seekCircle));
    }
    
    private void Analyze_snmp(int[] snmp)
    {
    	// extra trailing slots stay zero so lookahead past the last copied byte reads 0
    	int[] snmp_data = new int[snmp.length-3];
    	int Connect = 0, UPSFail = 0, BadBat = 0, Overload = 0, BatLow = 0, Inv = 0, ONLine = 0, Test = 0, BypassAVR = 0;
    	int BatLevel = 0, BatTime = 0, Temp = 0, IFreq = 0, IVolt = 0, OFreq = 0, OVolt = 0, Load = 0;
    	int OutputSource = 0;
    	for(int h = 17; h < snmp.length; h++)
    	{
    		snmp_data[h-17] = snmp[h];
    	}
    	for(int i = 0; i < snmp.length-20; i++)
    	{
    		// Each place where this six-byte marker appears is decoded. Later matches overwrite
    		// earlier values, so the last match for a field wins.
    		if(snmp_data[i] == 6 && snmp_data[i+1] == 1 && snmp_data[i+2] == 2 && snmp_data[i+3] == 1 && snmp_data[i+4] == 33 && snmp_data[i+5] == 1)
    		{
    			if(snmp_data[i+6] == 2 && snmp_data[i+7] == 4 && snmp_data[i+8] == 0 && snmp_data[i+9] == 2)//BatLevel
    				BatLevel = snmp_data[i+11];
    			if(snmp_data[i+6] == 2 && snmp_data[i+7] == 7 && snmp_data[i+8] == 0 && snmp_data[i+9] == 2)//Temp
    				Temp = snmp_data[i+11];
    			// Byte i+12 holds the value's length. One byte is taken as is, while two or more
    			// use only the next two bytes, high byte first.
    			if(snmp_data[i+6] == 3 && snmp_data[i+7] == 3 && snmp_data[i+8] == 1 && snmp_data[i+9] == 2 && snmp_data[i+10] == 1 && snmp_data[i+11] == 2)//IFreq
    			{
    				if(snmp_data[i+12] == 1)
    					IFreq = snmp_data[i+13];
    				if(snmp_data[i+12] >1)
    					IFreq = snmp_data[i+13]*256+snmp_data[i+14];
    			}
    			if(snmp_data[i+6] == 3 && snmp_data[i+7] == 3 && snmp_data[i+8] == 1 && snmp_data[i+9] == 3 && snmp_data[i+10] == 1 && snmp_data[i+11] == 2)//IVolt
    			{
    				if(snmp_data[i+12] ==1)
    					IVolt = snmp_data[i+13];
    				if(snmp_data[i+12] >1)
    					IVolt = snmp_data[i+13]*256+snmp_data[i+14];
    				// Values over 600 are divided by ten. For example, bytes 8 and 252 give 2300,
    				// which is stored as 230.
    				if(IVolt > 600)
    					IVolt = IVolt/10;
    			}
    			if(snmp_data[i+6] == 4 && snmp_data[i+7] == 1 && snmp_data[i+8] == 0 && snmp_data[i+9] == 2)//OUTPUTsource
    				OutputSource = snmp_data[i+11];
    			if(snmp_data[i+6] == 4 && snmp_data[i+7] == 2 && snmp_data[i+8] == 0 && snmp_data[i+9] == 2)//OutputFreq
    			{
    				if(snmp_data[i+10] == 1)
    					OFreq = snmp_data[i+11];
    				if(snmp_data[i+10] >1)
    					OFreq = snmp_data[i+11]*256+snmp_data[i+12];
    			}
    			if(snmp_data[i+6] == 4 && snmp_data[i+7] == 4 && snmp_data[i+8] == 1 && snmp_data[i+9] == 2 && snmp_data[i+10] == 1 && snmp_data[i+11] == 2)//OutputVolt
    			{
    				if(snmp_data[i+12] ==1)
    					OVolt = snmp_data[i+13];
    				if(snmp_data[i+12] >1)
    					OVolt = snmp_data[i+13]*256+snmp_data[i+14];	
    				if(OVolt > 600)
    					OVolt = OVolt/10;
    			}
    			if(snmp_data[i+6] == 4 && snmp_data[i+7] == 4 && snmp_data[i+8] == 1 && snmp_data[i+9] == 5 && snmp_data[i+10] == 1 && snmp_data[i+11] == 2)//Load
    			{     				
    				// The length byte is not checked here; only the byte at i+13 is read.
    				Load = snmp_data[i+13];
    				if(Load > 110)
    					Overload = 1;
    				else
    					Overload = 0;
    			}
    			if(snmp_data[i+6] == 2 && snmp_data[i+7] == 3 && snmp_data[i+8] == 0 && snmp_data[i+9] == 2)//Battery Time
    			{
    				// Lengths other than 1 or 2 leave BatTime as it was.
    				if(snmp_data[i+10] == 1)
    					BatTime = snmp_data[i+11];
    				else if(snmp_data[i+10] == 2)
    					BatTime = snmp_data[i+11]*256+snmp_data[i+12];
    			}
    			if(snmp_data[i+6] == 6 && snmp_data[i+7] == 1 && snmp_data[i+8] == 0)//Alarm(Test, BatLow)
    			{
    				// Only a value of 1 sets Test and only a value of 3 sets BatLow. Each alarm
    				// match clears whichever flag it doesn't set.
    				int Alarm = snmp_data[i+11]; 
    				if(Alarm == 1)
    					Test = 1;
    				else
    					Test = 0;
    				if(Alarm == 3)
    					BatLow = 1;
    				else 
    					BatLow = 0;
    			}
    			// These flags are recomputed after every marker match from the latest
    			// OutputSource. Value 5 sets Inv, 4 sets BypassAVR to 1, 6 and 7 set BypassAVR to
    			// 2 and 3 with ONLine, and any other value leaves all three at 0.
    			if(OutputSource == 5)//Inverter
    			{
        			Inv = 1; 			
    			}
    			else
    			{
    				Inv = 0;
    			}
    			ONLine = 0;
    			BypassAVR = 0;
    			if(OutputSource == 4)  //ByPass
    			{
    				BypassAVR = 1;
    			}
    			    			
    			if(OutputSource == 6)  //Normal
    			{
    				BypassAVR = 2;
    				ONLine = 1;
    			}
    			if(OutputSource == 7)  //ECO
    			{
    				BypassAVR = 3;
    				ONLine = 1;
    			}
    		}
    	}
    	// Connect, UPSFail and BadBat are not assigned in this method, so they are sent as 0.
    	int[] snmp_back = new int[17];
    	snmp_back[0] = Connect;
    	snmp_back[1] = UPSFail;
    	snmp_back[2] = BadBat;
    	snmp_back[3] = Overload;
    	snmp_back[4] = BatLow;
    	snmp_back[5] = Inv;
    	snmp_back[6] = Test;
    	snmp_back[7] = BypassAVR;
    	snmp_back[8] = BatLevel;
    	snmp_back[9] = Temp;
    	snmp_back[10] = IFreq;
    	snmp_back[11] = IVolt;
    	snmp_back[12] = OFreq;
    	snmp_back[13] = OVolt;
    	snmp_back[14] = Load;
    	snmp_back[15] = BatTime;
    	snmp_back[16] = ONLine;
    	int[] snmp_back_for_seekCircle = new int[5];
    	snmp_back_for_seekCircle[0]=IVolt;
    	snmp_back_for_seekCircle[1]=OVolt;
    	snmp_back_for_seekCircle[2]=BatLevel;
    	snmp_back_for_seekCircle[3]=Load;
    	snmp_back_for_seekCircle[4]=Connect;
		// The seek-circle message uses what code 1, the same as in analyze, while the main handler
		// gets code 3 here instead of 1.
		MainActivity.handler_SeekCircle.sendMessage(MainActivity.handler_SeekCircle.obtainMessage(1, snmp_back_for_seekCircle));
		MainActivity.handler.sendMessage(MainActivity.handler.obtainMessage(3,snmp_back));
    }


	public void StopThread() {
    	// The loop sees the cleared flag only after its current receive returns.
    	isRunning=false;
    	// disconnect does not close the socket, so a receive already waiting may keep blocking.
    	// The socket is never connected, and on this JVM disconnect would wait for that receive.
    	if(server.isConnected())
    		server.disconnect();
	}
public void RestartThread(){
	 // This only matters while run's loop is still going. It does not call run or start the thread
	 // again.
	 isRunning = true;
}


}
