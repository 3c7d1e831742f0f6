package app.dorvolia.settings;

/**
 * View ids, all with the 0x7f09 prefix, so none can equal a value in the other resource classes.
 * Each suffix is the value in hex, e.g. 0x7f090170 = 2131296624. Fields are listed out of numeric
 * order; only the values matter. They are non-final, so they are read at runtime rather than
 * copied into callers.
 */
public abstract class ViewIdRes {
    public static int id_7f090170 = 2131296624;
    public static int id_7f090227 = 2131296807;
    public static int id_7f090171 = 2131296625;
    public static int id_7f09017d = 2131296637;
    public static int id_7f09017e = 2131296638;
    public static int id_7f09017f = 2131296639;
    public static int id_7f090183 = 2131296643;
    public static int id_7f090184 = 2131296644;
    public static int id_7f090185 = 2131296645;
    public static int id_7f090186 = 2131296646;
    public static int id_7f090187 = 2131296647;
    public static int id_7f090188 = 2131296648;
    public static int id_7f0901e4 = 2131296740;
    public static int id_7f0901f0 = 2131296752;
    public static int id_7f0901f1 = 2131296753;
    public static int id_7f0901f2 = 2131296754;
    public static int id_7f0901f3 = 2131296755;
    public static int id_7f0901f4 = 2131296756;
    public static int id_7f0901f5 = 2131296757;
    public static int id_7f0901f6 = 2131296758;
    public static int id_7f0901f7 = 2131296759;
    public static int id_7f0901f8 = 2131296760;
    public static int id_7f0901f9 = 2131296761;
    public static int id_7f0901fa = 2131296762;
    public static int id_7f0901fb = 2131296763;
    public static int id_7f0901fc = 2131296764;
    public static int id_7f0901fd = 2131296765;
    public static int id_7f09000e = 2131296270;
    public static int id_7f0901fe = 2131296766;
    public static int id_7f090040 = 2131296320;
    public static int id_7f0901ff = 2131296767;
    public static int id_7f090042 = 2131296322;
    public static int id_7f090201 = 2131296769;
    public static int id_7f090049 = 2131296329;
    public static int id_7f090202 = 2131296770;
    public static int id_7f090067 = 2131296359;
    public static int id_7f090204 = 2131296772;
    public static int id_7f090068 = 2131296360;
    public static int id_7f090205 = 2131296773;
    public static int id_7f090069 = 2131296361;
    public static int id_7f090206 = 2131296774;
    public static int id_7f09006a = 2131296362;
    public static int id_7f090207 = 2131296775;
    public static int id_7f09006d = 2131296365;
    public static int id_7f090208 = 2131296776;
    public static int id_7f09006e = 2131296366;
    public static int id_7f090209 = 2131296777;
    public static int id_7f090084 = 2131296388;
    public static int id_7f09020a = 2131296778;
    public static int id_7f0900a1 = 2131296417;
    public static int id_7f09020b = 2131296779;
    public static int id_7f0900a9 = 2131296425;
    public static int id_7f09020c = 2131296780;
    public static int id_7f0900ce = 2131296462;
    public static int id_7f09020d = 2131296781;
    public static int id_7f0900de = 2131296478;
    public static int id_7f09020e = 2131296782;
    public static int id_7f0900e6 = 2131296486;
    public static int id_7f090210 = 2131296784;
    public static int id_7f0900e7 = 2131296487;
    public static int id_7f090211 = 2131296785;
    public static int id_7f0900e8 = 2131296488;
    public static int id_7f090212 = 2131296786;
    public static int id_7f0900e9 = 2131296489;
    public static int id_7f090213 = 2131296787;
    public static int id_7f0900ea = 2131296490;
    public static int id_7f090214 = 2131296788;
    public static int id_7f0900eb = 2131296491;
    public static int id_7f090215 = 2131296789;
    public static int id_7f0900ec = 2131296492;
    public static int id_7f090216 = 2131296790;
    public static int id_7f0900ed = 2131296493;
    public static int id_7f090217 = 2131296791;
    public static int id_7f0900f5 = 2131296501;
    public static int id_7f090218 = 2131296792;
    public static int id_7f0900fa = 2131296506;
    public static int id_7f09021e = 2131296798;
    public static int id_7f090142 = 2131296578;
    public static int id_7f090226 = 2131296806;
}
