/*
 * Holds the three integer settings freq, dur and rep for a terminal beep, as a Jackson-mapped bean
 * with defaults set in the constructor.
 */
package se.zalrodex.webservices.rest.cartadis.cocad.memory;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("TerminalBeep")
public class TerminalBeep {
    private int freq;
    private int dur;
    private int rep;
    
    /**
     * Defaults are freq 25000, dur 0 and rep 0, and each UserCredentials constructor creates one
     * of these.
     */
    public TerminalBeep(){
        freq = 25000;
        dur = 0; 
        rep = 0 ; 
    }

    public int getFreq() {
        return freq;
    }

    public void setFreq(int freq) {
        this.freq = freq;
    }

    public int getDur() {
        return dur;
    }

    public void setDur(int dur) {
        this.dur = dur;
    }

    public int getRep() {
        return rep;
    }

    public void setRep(int rep) {
        this.rep = rep;
    }    
}
