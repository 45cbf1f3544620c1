// Stand-in for the rhyming-voice module's RhythmListener: receives the sound level (0..9).
package com.example.modulerhymingvoice;

public interface RhythmListener {
    void getRhythm(int result);
}
