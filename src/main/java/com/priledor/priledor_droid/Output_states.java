package com.priledor.priledor_droid;

/**
 * Values must stay distinct because they are switch case labels in setButtonState. Only the first
 * pair has Off below On.
 */
public class Output_states {

    public static final int outStOff = 0; //claret
    public static final int outStOn = 1; //czerwony
    public static final int outStFailOff = 3; //Brak połaczenia
    public static final int outStFailOn =2; //Brak połaczenia
    public static final int outStNoControlOff = 5; //claret
    public static final int outStNoControlOn = 4; //czerwony
    public static final int outStNoControlFailOff = 7; //Brak połaczenia
    public static final int outStNoControlFailOn = 6; //brak połączenia
    public static final int outStNoOutput = 8; //brak wyjścia

}
