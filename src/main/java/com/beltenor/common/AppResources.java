/*
 * Holds fixed integer ids, one per named item, sorted into five nested holder classes: dimen,
 * drawable, id, layout and string. Callers read a value as AppResources.group.name, for example
 * AppResources.dimen.al_fab_margin gives 2131099756, and there is no method, lookup table or
 * shared state to call through. Every field is a plain int, so the compiler does not stop an id
 * from one group being passed where an id from another group is expected; only the group name in
 * the access path keeps them apart. Within each group the names are sorted as text, not by the
 * number they contain, and the id values mostly climb in that same order.
 */
package com.beltenor.common;

/**
 * Final with only a private constructor, so the outer class can be neither subclassed nor
 * instantiated; it exists only to namespace the nested groups, and every read goes through a
 * static field of one of them.
 */
public final class AppResources {
    /**
     * Private and empty so that no instance can be created from outside; nothing in the class
     * needs an instance, since all members are static.
     */
    private AppResources() {
    }

    /**
     * Dimension ids: 638 fields, one per line, covering layout margins, paddings, app bar heights,
     * card measures, a font-size run named al_font_size_ and a width/height run named
     * al_wdh_size_. Their values run from 2131099729 for the first field to 2131100366 for the
     * last. Because the names are sorted as text, a number embedded in a name does not tell where
     * it sits. For example, 100sp comes before 10sp. Find an entry by its exact name rather than
     * by guessing a neighbour.
     */
    public static final class dimen {
        /**
         * These fields are public static but not final, so none is a compile-time constant. A
         * reading class gets the current value at run time instead of a copy inlined at compile
         * time. None of them can serve as a case label in a switch, because case labels need
         * constant expressions. An assignment to one from anywhere changes what every later reader
         * sees.
         */
        public static int al_activity_horizontal_margin = 2131099729;
        public static int al_activity_horizontal_margin_big_activity = 2131099730;
        public static int al_activity_vertical_margin = 2131099731;
        /**
         * Two app bar heights are kept separately: al_app_bar_height and
         * al_app_bar_height_image_view, with ids 2131099732 and 2131099733. A third, differently
         * named pair, al_my_app_bar_height and al_my_app_bar_overlap, appears further down among
         * the al_my_ names, so callers must pick the exact name they mean.
         */
        public static int al_app_bar_height = 2131099732;
        public static int al_app_bar_height_image_view = 2131099733;
        /**
         * Entries with big_activity in the name are separate ids from their plain counterparts.
         * For instance, al_activity_horizontal_margin is 2131099729 while
         * al_activity_horizontal_margin_big_activity is 2131099730. Switching between the two is a
         * change of id, not a flag on one entry.
         */
        public static int al_big_activity_fab_margin = 2131099734;
        public static int al_big_activity_margin_horizontal = 2131099735;
        public static int al_big_activity_margin_vertical = 2131099736;
        public static int al_big_activity_text_margin = 2131099737;
        public static int al_btn_margin = 2131099738;
        public static int al_btn_padding = 2131099739;
        /**
         * The card measures come in plain and big_activity forms for both axes:
         * al_card_margin_horizontal is 2131099741 and al_card_margin_horizontal_big_activity is
         * 2131099742. The corner radius and elevation each have a single id.
         */
        public static int al_card_button_margin = 2131099740;
        public static int al_card_margin_horizontal = 2131099741;
        public static int al_card_margin_horizontal_big_activity = 2131099742;
        public static int al_card_margin_vertical = 2131099743;
        public static int al_card_margin_vertical_big_activity = 2131099744;
        public static int al_card_recycler_corner_radius = 2131099745;
        public static int al_card_recycler_elevation = 2131099746;
        public static int al_card_subtitle_margin = 2131099747;
        public static int al_card_title_margin = 2131099748;
        public static int al_card_title_margin_top = 2131099749;
        /**
         * The collapsed and expanded sets each have three members, image size, padding and text
         * size. Sorting groups all collapsed entries (2131099750 to 2131099752) ahead of all
         * expanded ones (2131099753 to 2131099755), so matching pairs are three ids apart.
         */
        public static int al_default_collapsed_image_size = 2131099750;
        public static int al_default_collapsed_padding = 2131099751;
        public static int al_default_collapsed_text_size = 2131099752;
        public static int al_default_expanded_image_size = 2131099753;
        public static int al_default_expanded_padding = 2131099754;
        public static int al_default_expanded_text_size = 2131099755;
        public static int al_fab_margin = 2131099756;
        /**
         * The font-size run starts here in text order, so the three-digit sizes 100sp to 109sp
         * come first and 10sp only follows them. Traced: 109sp is 2131099766, 10sp is 2131099767
         * and 110sp is 2131099768. A size's id cannot be computed from its number, and each one
         * must be read by name.
         */
        public static int al_font_size_100sp = 2131099757;
        public static int al_font_size_101sp = 2131099758;
        public static int al_font_size_102sp = 2131099759;
        public static int al_font_size_103sp = 2131099760;
        public static int al_font_size_104sp = 2131099761;
        public static int al_font_size_105sp = 2131099762;
        public static int al_font_size_106sp = 2131099763;
        public static int al_font_size_107sp = 2131099764;
        public static int al_font_size_108sp = 2131099765;
        public static int al_font_size_109sp = 2131099766;
        /**
         * 10sp lands between 109sp and 110sp because the character after "10" in 10sp is "s",
         * which sorts after the digit "9" and before "1" of the next hundred-plus name only when
         * compared as text.
         */
        public static int al_font_size_10sp = 2131099767;
        public static int al_font_size_110sp = 2131099768;
        public static int al_font_size_111sp = 2131099769;
        public static int al_font_size_112sp = 2131099770;
        /**
         * The same text ordering repeats for every two-digit size: 11sp follows 112sp, the last of
         * the 110s present, rather than 10sp.
         */
        public static int al_font_size_11sp = 2131099771;
        public static int al_font_size_12sp = 2131099772;
        public static int al_font_size_13sp = 2131099773;
        public static int al_font_size_14sp = 2131099774;
        public static int al_font_size_15sp = 2131099775;
        public static int al_font_size_16sp = 2131099776;
        public static int al_font_size_17sp = 2131099777;
        public static int al_font_size_18sp = 2131099778;
        public static int al_font_size_19sp = 2131099779;
        /**
         * 1sp sits after 19sp and before 20sp, since "1s" sorts after "19" as text; its id is
         * 2131099780.
         */
        public static int al_font_size_1sp = 2131099780;
        public static int al_font_size_20sp = 2131099781;
        public static int al_font_size_21sp = 2131099782;
        public static int al_font_size_22sp = 2131099783;
        public static int al_font_size_23sp = 2131099784;
        public static int al_font_size_24sp = 2131099785;
        public static int al_font_size_25sp = 2131099786;
        public static int al_font_size_26sp = 2131099787;
        public static int al_font_size_27sp = 2131099788;
        public static int al_font_size_28sp = 2131099789;
        public static int al_font_size_29sp = 2131099790;
        /**
         * 2sp follows 29sp, and 3sp, 4sp and so on follow the same pattern further down: each
         * single-digit size closes its own tens block.
         */
        public static int al_font_size_2sp = 2131099791;
        public static int al_font_size_30sp = 2131099792;
        public static int al_font_size_31sp = 2131099793;
        public static int al_font_size_32sp = 2131099794;
        public static int al_font_size_33sp = 2131099795;
        public static int al_font_size_34sp = 2131099796;
        public static int al_font_size_35sp = 2131099797;
        public static int al_font_size_36sp = 2131099798;
        public static int al_font_size_37sp = 2131099799;
        public static int al_font_size_38sp = 2131099800;
        public static int al_font_size_39sp = 2131099801;
        public static int al_font_size_3sp = 2131099802;
        public static int al_font_size_40sp = 2131099803;
        public static int al_font_size_41sp = 2131099804;
        public static int al_font_size_42sp = 2131099805;
        public static int al_font_size_43sp = 2131099806;
        public static int al_font_size_44sp = 2131099807;
        public static int al_font_size_45sp = 2131099808;
        public static int al_font_size_46sp = 2131099809;
        public static int al_font_size_47sp = 2131099810;
        public static int al_font_size_48sp = 2131099811;
        public static int al_font_size_49sp = 2131099812;
        /**
         * 4sp is 2131099813, and the next value in the climbing sequence, 2131099814, is not the
         * field on the following line.
         */
        public static int al_font_size_4sp = 2131099813;
        /**
         * 50sp is 2131099815, one past the value that follows 4sp. The skipped value belongs to
         * al_font_size_5_5sp, declared further down.
         */
        public static int al_font_size_50sp = 2131099815;
        public static int al_font_size_51sp = 2131099816;
        public static int al_font_size_52sp = 2131099817;
        public static int al_font_size_53sp = 2131099818;
        public static int al_font_size_54sp = 2131099819;
        public static int al_font_size_55sp = 2131099820;
        public static int al_font_size_56sp = 2131099821;
        public static int al_font_size_57sp = 2131099822;
        public static int al_font_size_58sp = 2131099823;
        public static int al_font_size_59sp = 2131099824;
        /**
         * The only font-size name with a fraction. It is declared after 59sp, yet its id
         * 2131099814 lies between 4sp (2131099813) and 50sp (2131099815). Here the order of
         * declaration and the order of values differ, so neither can be used to infer the other.
         */
        public static int al_font_size_5_5sp = 2131099814;
        /**
         * 5sp comes right after 5_5sp in the source with id 2131099825, one past 59sp's
         * 2131099824, so it also closes the fifties block.
         */
        public static int al_font_size_5sp = 2131099825;
        public static int al_font_size_60sp = 2131099826;
        public static int al_font_size_61sp = 2131099827;
        public static int al_font_size_62sp = 2131099828;
        public static int al_font_size_63sp = 2131099829;
        public static int al_font_size_64sp = 2131099830;
        public static int al_font_size_65sp = 2131099831;
        public static int al_font_size_66sp = 2131099832;
        public static int al_font_size_67sp = 2131099833;
        public static int al_font_size_68sp = 2131099834;
        public static int al_font_size_69sp = 2131099835;
        public static int al_font_size_6sp = 2131099836;
        public static int al_font_size_70sp = 2131099837;
        public static int al_font_size_71sp = 2131099838;
        public static int al_font_size_72sp = 2131099839;
        public static int al_font_size_73sp = 2131099840;
        public static int al_font_size_74sp = 2131099841;
        public static int al_font_size_75sp = 2131099842;
        public static int al_font_size_76sp = 2131099843;
        public static int al_font_size_77sp = 2131099844;
        public static int al_font_size_78sp = 2131099845;
        public static int al_font_size_79sp = 2131099846;
        public static int al_font_size_7sp = 2131099847;
        public static int al_font_size_80sp = 2131099848;
        public static int al_font_size_81sp = 2131099849;
        public static int al_font_size_82sp = 2131099850;
        public static int al_font_size_83sp = 2131099851;
        public static int al_font_size_84sp = 2131099852;
        public static int al_font_size_85sp = 2131099853;
        public static int al_font_size_86sp = 2131099854;
        public static int al_font_size_87sp = 2131099855;
        public static int al_font_size_88sp = 2131099856;
        public static int al_font_size_89sp = 2131099857;
        /**
         * 8sp, like every single-digit size, is reached only after all its two-digit siblings,
         * here with id 2131099858.
         */
        public static int al_font_size_8sp = 2131099858;
        public static int al_font_size_90sp = 2131099859;
        public static int al_font_size_91sp = 2131099860;
        public static int al_font_size_92sp = 2131099861;
        public static int al_font_size_93sp = 2131099862;
        public static int al_font_size_94sp = 2131099863;
        public static int al_font_size_95sp = 2131099864;
        public static int al_font_size_96sp = 2131099865;
        public static int al_font_size_97sp = 2131099866;
        public static int al_font_size_98sp = 2131099867;
        public static int al_font_size_99sp = 2131099868;
        /**
         * 9sp ends the font-size run with 2131099869. No font-size name goes past 112sp, so a
         * larger size has no entry here.
         */
        public static int al_font_size_9sp = 2131099869;
        /**
         * Non-size names resume in text order. al_main_ entries come before al_my_ entries because
         * "a" sorts before "y".
         */
        public static int al_main_card_margin_horizontal = 2131099870;
        public static int al_main_card_margin_horizontal_big_activity = 2131099871;
        public static int al_main_card_margin_vertical = 2131099872;
        /**
         * Of the two al_my_app_bar entries, height has 2131099873 and overlap has 2131099874.
         */
        public static int al_my_app_bar_height = 2131099873;
        public static int al_my_app_bar_overlap = 2131099874;
        public static int al_my_apps_card_margin_horizontal = 2131099875;
        public static int al_nav_header_height = 2131099876;
        public static int al_nav_header_vertical_spacing = 2131099877;
        /**
         * al_share_view_round_margin and al_start_page_image_size are single entries with no
         * big_activity variant.
         */
        public static int al_share_view_round_margin = 2131099878;
        public static int al_start_page_image_size = 2131099879;
        /**
         * Three text margins of different names follow in sorted order: plain, small and
         * very_small, from 2131099880 to 2131099882.
         */
        public static int al_text_margin = 2131099880;
        public static int al_text_margin_small = 2131099881;
        public static int al_text_margin_very_small = 2131099882;
        /**
         * The width/height run begins with its one fractional name, 0_5dp at 2131099883, just
         * before 0dp at 2131099884. Unlike 5_5sp in the font run, this entry's place in the source
         * and its value agree.
         */
        public static int al_wdh_size_0_5dp = 2131099883;
        public static int al_wdh_size_0dp = 2131099884;
        /**
         * From here the dp names follow the same text order as the font sizes: 100dp to 109dp
         * first, then 10dp.
         */
        public static int al_wdh_size_100dp = 2131099885;
        public static int al_wdh_size_101dp = 2131099886;
        public static int al_wdh_size_102dp = 2131099887;
        public static int al_wdh_size_103dp = 2131099888;
        public static int al_wdh_size_104dp = 2131099889;
        public static int al_wdh_size_105dp = 2131099890;
        public static int al_wdh_size_106dp = 2131099891;
        public static int al_wdh_size_107dp = 2131099892;
        public static int al_wdh_size_108dp = 2131099893;
        public static int al_wdh_size_109dp = 2131099894;
        /**
         * 10dp is 2131099895, between 109dp (2131099894) and 110dp (2131099896).
         */
        public static int al_wdh_size_10dp = 2131099895;
        public static int al_wdh_size_110dp = 2131099896;
        public static int al_wdh_size_111dp = 2131099897;
        public static int al_wdh_size_112dp = 2131099898;
        public static int al_wdh_size_113dp = 2131099899;
        public static int al_wdh_size_114dp = 2131099900;
        public static int al_wdh_size_115dp = 2131099901;
        public static int al_wdh_size_116dp = 2131099902;
        public static int al_wdh_size_117dp = 2131099903;
        public static int al_wdh_size_118dp = 2131099904;
        public static int al_wdh_size_119dp = 2131099905;
        public static int al_wdh_size_11dp = 2131099906;
        public static int al_wdh_size_120dp = 2131099907;
        public static int al_wdh_size_121dp = 2131099908;
        public static int al_wdh_size_122dp = 2131099909;
        public static int al_wdh_size_123dp = 2131099910;
        public static int al_wdh_size_124dp = 2131099911;
        public static int al_wdh_size_125dp = 2131099912;
        public static int al_wdh_size_126dp = 2131099913;
        public static int al_wdh_size_127dp = 2131099914;
        public static int al_wdh_size_128dp = 2131099915;
        public static int al_wdh_size_129dp = 2131099916;
        public static int al_wdh_size_12dp = 2131099917;
        public static int al_wdh_size_130dp = 2131099918;
        public static int al_wdh_size_131dp = 2131099919;
        public static int al_wdh_size_132dp = 2131099920;
        public static int al_wdh_size_133dp = 2131099921;
        public static int al_wdh_size_134dp = 2131099922;
        public static int al_wdh_size_135dp = 2131099923;
        public static int al_wdh_size_136dp = 2131099924;
        public static int al_wdh_size_137dp = 2131099925;
        public static int al_wdh_size_138dp = 2131099926;
        public static int al_wdh_size_139dp = 2131099927;
        public static int al_wdh_size_13dp = 2131099928;
        public static int al_wdh_size_140dp = 2131099929;
        public static int al_wdh_size_141dp = 2131099930;
        public static int al_wdh_size_142dp = 2131099931;
        public static int al_wdh_size_143dp = 2131099932;
        public static int al_wdh_size_144dp = 2131099933;
        public static int al_wdh_size_145dp = 2131099934;
        public static int al_wdh_size_146dp = 2131099935;
        public static int al_wdh_size_147dp = 2131099936;
        public static int al_wdh_size_148dp = 2131099937;
        public static int al_wdh_size_149dp = 2131099938;
        public static int al_wdh_size_14dp = 2131099939;
        public static int al_wdh_size_150dp = 2131099940;
        public static int al_wdh_size_151dp = 2131099941;
        public static int al_wdh_size_152dp = 2131099942;
        public static int al_wdh_size_153dp = 2131099943;
        public static int al_wdh_size_154dp = 2131099944;
        public static int al_wdh_size_155dp = 2131099945;
        public static int al_wdh_size_156dp = 2131099946;
        public static int al_wdh_size_157dp = 2131099947;
        public static int al_wdh_size_158dp = 2131099948;
        public static int al_wdh_size_159dp = 2131099949;
        public static int al_wdh_size_15dp = 2131099950;
        public static int al_wdh_size_160dp = 2131099951;
        public static int al_wdh_size_161dp = 2131099952;
        public static int al_wdh_size_162dp = 2131099953;
        public static int al_wdh_size_163dp = 2131099954;
        public static int al_wdh_size_164dp = 2131099955;
        public static int al_wdh_size_165dp = 2131099956;
        public static int al_wdh_size_166dp = 2131099957;
        public static int al_wdh_size_167dp = 2131099958;
        public static int al_wdh_size_168dp = 2131099959;
        public static int al_wdh_size_169dp = 2131099960;
        public static int al_wdh_size_16dp = 2131099961;
        public static int al_wdh_size_170dp = 2131099962;
        public static int al_wdh_size_171dp = 2131099963;
        public static int al_wdh_size_172dp = 2131099964;
        public static int al_wdh_size_173dp = 2131099965;
        public static int al_wdh_size_174dp = 2131099966;
        public static int al_wdh_size_175dp = 2131099967;
        public static int al_wdh_size_176dp = 2131099968;
        public static int al_wdh_size_177dp = 2131099969;
        public static int al_wdh_size_178dp = 2131099970;
        public static int al_wdh_size_179dp = 2131099971;
        public static int al_wdh_size_17dp = 2131099972;
        public static int al_wdh_size_180dp = 2131099973;
        public static int al_wdh_size_181dp = 2131099974;
        public static int al_wdh_size_182dp = 2131099975;
        public static int al_wdh_size_183dp = 2131099976;
        public static int al_wdh_size_184dp = 2131099977;
        public static int al_wdh_size_185dp = 2131099978;
        public static int al_wdh_size_186dp = 2131099979;
        public static int al_wdh_size_187dp = 2131099980;
        public static int al_wdh_size_188dp = 2131099981;
        public static int al_wdh_size_189dp = 2131099982;
        public static int al_wdh_size_18dp = 2131099983;
        public static int al_wdh_size_190dp = 2131099984;
        public static int al_wdh_size_191dp = 2131099985;
        public static int al_wdh_size_192dp = 2131099986;
        public static int al_wdh_size_193dp = 2131099987;
        public static int al_wdh_size_194dp = 2131099988;
        public static int al_wdh_size_195dp = 2131099989;
        public static int al_wdh_size_196dp = 2131099990;
        public static int al_wdh_size_197dp = 2131099991;
        public static int al_wdh_size_198dp = 2131099992;
        public static int al_wdh_size_199dp = 2131099993;
        public static int al_wdh_size_19dp = 2131099994;
        /**
         * 1dp comes after 19dp with 2131099995, and 200dp follows it directly.
         */
        public static int al_wdh_size_1dp = 2131099995;
        public static int al_wdh_size_200dp = 2131099996;
        public static int al_wdh_size_201dp = 2131099997;
        public static int al_wdh_size_202dp = 2131099998;
        public static int al_wdh_size_203dp = 2131099999;
        public static int al_wdh_size_204dp = 2131100000;
        public static int al_wdh_size_205dp = 2131100001;
        public static int al_wdh_size_206dp = 2131100002;
        public static int al_wdh_size_207dp = 2131100003;
        public static int al_wdh_size_208dp = 2131100004;
        public static int al_wdh_size_209dp = 2131100005;
        public static int al_wdh_size_20dp = 2131100006;
        public static int al_wdh_size_210dp = 2131100007;
        public static int al_wdh_size_211dp = 2131100008;
        public static int al_wdh_size_212dp = 2131100009;
        public static int al_wdh_size_213dp = 2131100010;
        public static int al_wdh_size_214dp = 2131100011;
        public static int al_wdh_size_215dp = 2131100012;
        public static int al_wdh_size_216dp = 2131100013;
        public static int al_wdh_size_217dp = 2131100014;
        public static int al_wdh_size_218dp = 2131100015;
        public static int al_wdh_size_219dp = 2131100016;
        public static int al_wdh_size_21dp = 2131100017;
        public static int al_wdh_size_220dp = 2131100018;
        public static int al_wdh_size_221dp = 2131100019;
        public static int al_wdh_size_222dp = 2131100020;
        public static int al_wdh_size_223dp = 2131100021;
        public static int al_wdh_size_224dp = 2131100022;
        public static int al_wdh_size_225dp = 2131100023;
        public static int al_wdh_size_226dp = 2131100024;
        public static int al_wdh_size_227dp = 2131100025;
        public static int al_wdh_size_228dp = 2131100026;
        public static int al_wdh_size_229dp = 2131100027;
        public static int al_wdh_size_22dp = 2131100028;
        public static int al_wdh_size_230dp = 2131100029;
        public static int al_wdh_size_231dp = 2131100030;
        public static int al_wdh_size_232dp = 2131100031;
        public static int al_wdh_size_233dp = 2131100032;
        public static int al_wdh_size_234dp = 2131100033;
        public static int al_wdh_size_235dp = 2131100034;
        public static int al_wdh_size_236dp = 2131100035;
        public static int al_wdh_size_237dp = 2131100036;
        public static int al_wdh_size_238dp = 2131100037;
        public static int al_wdh_size_239dp = 2131100038;
        public static int al_wdh_size_23dp = 2131100039;
        public static int al_wdh_size_240dp = 2131100040;
        public static int al_wdh_size_241dp = 2131100041;
        public static int al_wdh_size_242dp = 2131100042;
        public static int al_wdh_size_243dp = 2131100043;
        public static int al_wdh_size_244dp = 2131100044;
        public static int al_wdh_size_245dp = 2131100045;
        public static int al_wdh_size_246dp = 2131100046;
        public static int al_wdh_size_247dp = 2131100047;
        public static int al_wdh_size_248dp = 2131100048;
        public static int al_wdh_size_249dp = 2131100049;
        public static int al_wdh_size_24dp = 2131100050;
        public static int al_wdh_size_250dp = 2131100051;
        public static int al_wdh_size_251dp = 2131100052;
        public static int al_wdh_size_252dp = 2131100053;
        public static int al_wdh_size_253dp = 2131100054;
        public static int al_wdh_size_254dp = 2131100055;
        public static int al_wdh_size_255dp = 2131100056;
        public static int al_wdh_size_256dp = 2131100057;
        public static int al_wdh_size_257dp = 2131100058;
        public static int al_wdh_size_258dp = 2131100059;
        public static int al_wdh_size_259dp = 2131100060;
        public static int al_wdh_size_25dp = 2131100061;
        public static int al_wdh_size_260dp = 2131100062;
        public static int al_wdh_size_261dp = 2131100063;
        public static int al_wdh_size_262dp = 2131100064;
        public static int al_wdh_size_263dp = 2131100065;
        public static int al_wdh_size_264dp = 2131100066;
        public static int al_wdh_size_265dp = 2131100067;
        public static int al_wdh_size_266dp = 2131100068;
        public static int al_wdh_size_267dp = 2131100069;
        public static int al_wdh_size_268dp = 2131100070;
        public static int al_wdh_size_269dp = 2131100071;
        public static int al_wdh_size_26dp = 2131100072;
        public static int al_wdh_size_270dp = 2131100073;
        public static int al_wdh_size_271dp = 2131100074;
        public static int al_wdh_size_272dp = 2131100075;
        public static int al_wdh_size_273dp = 2131100076;
        public static int al_wdh_size_274dp = 2131100077;
        public static int al_wdh_size_275dp = 2131100078;
        public static int al_wdh_size_276dp = 2131100079;
        public static int al_wdh_size_277dp = 2131100080;
        public static int al_wdh_size_278dp = 2131100081;
        public static int al_wdh_size_279dp = 2131100082;
        public static int al_wdh_size_27dp = 2131100083;
        public static int al_wdh_size_280dp = 2131100084;
        public static int al_wdh_size_281dp = 2131100085;
        public static int al_wdh_size_282dp = 2131100086;
        public static int al_wdh_size_283dp = 2131100087;
        public static int al_wdh_size_284dp = 2131100088;
        public static int al_wdh_size_285dp = 2131100089;
        public static int al_wdh_size_286dp = 2131100090;
        public static int al_wdh_size_287dp = 2131100091;
        public static int al_wdh_size_288dp = 2131100092;
        public static int al_wdh_size_289dp = 2131100093;
        public static int al_wdh_size_28dp = 2131100094;
        public static int al_wdh_size_290dp = 2131100095;
        public static int al_wdh_size_291dp = 2131100096;
        public static int al_wdh_size_292dp = 2131100097;
        public static int al_wdh_size_293dp = 2131100098;
        public static int al_wdh_size_294dp = 2131100099;
        public static int al_wdh_size_295dp = 2131100100;
        public static int al_wdh_size_296dp = 2131100101;
        public static int al_wdh_size_297dp = 2131100102;
        public static int al_wdh_size_298dp = 2131100103;
        public static int al_wdh_size_299dp = 2131100104;
        public static int al_wdh_size_29dp = 2131100105;
        /**
         * 2dp closes the twenties block with 2131100106, ahead of 300dp at 2131100107.
         */
        public static int al_wdh_size_2dp = 2131100106;
        public static int al_wdh_size_300dp = 2131100107;
        public static int al_wdh_size_301dp = 2131100108;
        public static int al_wdh_size_302dp = 2131100109;
        public static int al_wdh_size_303dp = 2131100110;
        public static int al_wdh_size_304dp = 2131100111;
        public static int al_wdh_size_305dp = 2131100112;
        public static int al_wdh_size_306dp = 2131100113;
        public static int al_wdh_size_307dp = 2131100114;
        public static int al_wdh_size_308dp = 2131100115;
        public static int al_wdh_size_309dp = 2131100116;
        public static int al_wdh_size_30dp = 2131100117;
        public static int al_wdh_size_310dp = 2131100118;
        public static int al_wdh_size_311dp = 2131100119;
        public static int al_wdh_size_312dp = 2131100120;
        public static int al_wdh_size_313dp = 2131100121;
        public static int al_wdh_size_314dp = 2131100122;
        public static int al_wdh_size_315dp = 2131100123;
        public static int al_wdh_size_316dp = 2131100124;
        public static int al_wdh_size_317dp = 2131100125;
        public static int al_wdh_size_318dp = 2131100126;
        public static int al_wdh_size_319dp = 2131100127;
        public static int al_wdh_size_31dp = 2131100128;
        public static int al_wdh_size_320dp = 2131100129;
        public static int al_wdh_size_321dp = 2131100130;
        public static int al_wdh_size_322dp = 2131100131;
        public static int al_wdh_size_323dp = 2131100132;
        public static int al_wdh_size_324dp = 2131100133;
        public static int al_wdh_size_325dp = 2131100134;
        public static int al_wdh_size_326dp = 2131100135;
        public static int al_wdh_size_327dp = 2131100136;
        public static int al_wdh_size_328dp = 2131100137;
        public static int al_wdh_size_329dp = 2131100138;
        public static int al_wdh_size_32dp = 2131100139;
        public static int al_wdh_size_330dp = 2131100140;
        public static int al_wdh_size_331dp = 2131100141;
        public static int al_wdh_size_332dp = 2131100142;
        public static int al_wdh_size_333dp = 2131100143;
        public static int al_wdh_size_334dp = 2131100144;
        public static int al_wdh_size_335dp = 2131100145;
        public static int al_wdh_size_336dp = 2131100146;
        public static int al_wdh_size_337dp = 2131100147;
        public static int al_wdh_size_338dp = 2131100148;
        public static int al_wdh_size_339dp = 2131100149;
        public static int al_wdh_size_33dp = 2131100150;
        public static int al_wdh_size_340dp = 2131100151;
        public static int al_wdh_size_341dp = 2131100152;
        public static int al_wdh_size_342dp = 2131100153;
        public static int al_wdh_size_343dp = 2131100154;
        public static int al_wdh_size_344dp = 2131100155;
        public static int al_wdh_size_345dp = 2131100156;
        public static int al_wdh_size_346dp = 2131100157;
        public static int al_wdh_size_347dp = 2131100158;
        public static int al_wdh_size_348dp = 2131100159;
        public static int al_wdh_size_349dp = 2131100160;
        public static int al_wdh_size_34dp = 2131100161;
        public static int al_wdh_size_350dp = 2131100162;
        public static int al_wdh_size_351dp = 2131100163;
        public static int al_wdh_size_352dp = 2131100164;
        public static int al_wdh_size_353dp = 2131100165;
        public static int al_wdh_size_354dp = 2131100166;
        public static int al_wdh_size_355dp = 2131100167;
        public static int al_wdh_size_356dp = 2131100168;
        public static int al_wdh_size_357dp = 2131100169;
        public static int al_wdh_size_358dp = 2131100170;
        public static int al_wdh_size_359dp = 2131100171;
        public static int al_wdh_size_35dp = 2131100172;
        public static int al_wdh_size_360dp = 2131100173;
        public static int al_wdh_size_361dp = 2131100174;
        public static int al_wdh_size_362dp = 2131100175;
        public static int al_wdh_size_363dp = 2131100176;
        public static int al_wdh_size_364dp = 2131100177;
        public static int al_wdh_size_365dp = 2131100178;
        public static int al_wdh_size_366dp = 2131100179;
        public static int al_wdh_size_367dp = 2131100180;
        public static int al_wdh_size_368dp = 2131100181;
        public static int al_wdh_size_369dp = 2131100182;
        public static int al_wdh_size_36dp = 2131100183;
        public static int al_wdh_size_370dp = 2131100184;
        public static int al_wdh_size_371dp = 2131100185;
        public static int al_wdh_size_372dp = 2131100186;
        public static int al_wdh_size_373dp = 2131100187;
        public static int al_wdh_size_374dp = 2131100188;
        public static int al_wdh_size_375dp = 2131100189;
        public static int al_wdh_size_376dp = 2131100190;
        public static int al_wdh_size_377dp = 2131100191;
        public static int al_wdh_size_378dp = 2131100192;
        public static int al_wdh_size_379dp = 2131100193;
        public static int al_wdh_size_37dp = 2131100194;
        public static int al_wdh_size_380dp = 2131100195;
        public static int al_wdh_size_381dp = 2131100196;
        public static int al_wdh_size_382dp = 2131100197;
        public static int al_wdh_size_383dp = 2131100198;
        public static int al_wdh_size_384dp = 2131100199;
        public static int al_wdh_size_385dp = 2131100200;
        public static int al_wdh_size_386dp = 2131100201;
        public static int al_wdh_size_387dp = 2131100202;
        public static int al_wdh_size_388dp = 2131100203;
        public static int al_wdh_size_389dp = 2131100204;
        public static int al_wdh_size_38dp = 2131100205;
        public static int al_wdh_size_390dp = 2131100206;
        public static int al_wdh_size_391dp = 2131100207;
        public static int al_wdh_size_392dp = 2131100208;
        public static int al_wdh_size_393dp = 2131100209;
        public static int al_wdh_size_394dp = 2131100210;
        public static int al_wdh_size_395dp = 2131100211;
        public static int al_wdh_size_396dp = 2131100212;
        public static int al_wdh_size_397dp = 2131100213;
        public static int al_wdh_size_398dp = 2131100214;
        public static int al_wdh_size_399dp = 2131100215;
        public static int al_wdh_size_39dp = 2131100216;
        /**
         * 3dp closes the thirties block with 2131100217, ahead of 400dp at 2131100218.
         */
        public static int al_wdh_size_3dp = 2131100217;
        public static int al_wdh_size_400dp = 2131100218;
        public static int al_wdh_size_401dp = 2131100219;
        public static int al_wdh_size_402dp = 2131100220;
        public static int al_wdh_size_403dp = 2131100221;
        public static int al_wdh_size_404dp = 2131100222;
        public static int al_wdh_size_405dp = 2131100223;
        public static int al_wdh_size_406dp = 2131100224;
        public static int al_wdh_size_407dp = 2131100225;
        public static int al_wdh_size_408dp = 2131100226;
        public static int al_wdh_size_409dp = 2131100227;
        public static int al_wdh_size_40dp = 2131100228;
        public static int al_wdh_size_410dp = 2131100229;
        public static int al_wdh_size_411dp = 2131100230;
        public static int al_wdh_size_412dp = 2131100231;
        public static int al_wdh_size_413dp = 2131100232;
        public static int al_wdh_size_414dp = 2131100233;
        public static int al_wdh_size_415dp = 2131100234;
        public static int al_wdh_size_416dp = 2131100235;
        public static int al_wdh_size_417dp = 2131100236;
        public static int al_wdh_size_418dp = 2131100237;
        public static int al_wdh_size_419dp = 2131100238;
        public static int al_wdh_size_41dp = 2131100239;
        public static int al_wdh_size_420dp = 2131100240;
        public static int al_wdh_size_421dp = 2131100241;
        public static int al_wdh_size_422dp = 2131100242;
        public static int al_wdh_size_423dp = 2131100243;
        public static int al_wdh_size_424dp = 2131100244;
        public static int al_wdh_size_425dp = 2131100245;
        public static int al_wdh_size_426dp = 2131100246;
        public static int al_wdh_size_427dp = 2131100247;
        public static int al_wdh_size_428dp = 2131100248;
        public static int al_wdh_size_429dp = 2131100249;
        public static int al_wdh_size_42dp = 2131100250;
        public static int al_wdh_size_430dp = 2131100251;
        public static int al_wdh_size_431dp = 2131100252;
        public static int al_wdh_size_432dp = 2131100253;
        public static int al_wdh_size_433dp = 2131100254;
        public static int al_wdh_size_434dp = 2131100255;
        public static int al_wdh_size_435dp = 2131100256;
        public static int al_wdh_size_436dp = 2131100257;
        public static int al_wdh_size_437dp = 2131100258;
        public static int al_wdh_size_438dp = 2131100259;
        public static int al_wdh_size_439dp = 2131100260;
        public static int al_wdh_size_43dp = 2131100261;
        public static int al_wdh_size_440dp = 2131100262;
        public static int al_wdh_size_441dp = 2131100263;
        public static int al_wdh_size_442dp = 2131100264;
        public static int al_wdh_size_443dp = 2131100265;
        public static int al_wdh_size_444dp = 2131100266;
        public static int al_wdh_size_445dp = 2131100267;
        public static int al_wdh_size_446dp = 2131100268;
        public static int al_wdh_size_447dp = 2131100269;
        public static int al_wdh_size_448dp = 2131100270;
        public static int al_wdh_size_449dp = 2131100271;
        public static int al_wdh_size_44dp = 2131100272;
        public static int al_wdh_size_450dp = 2131100273;
        public static int al_wdh_size_451dp = 2131100274;
        public static int al_wdh_size_452dp = 2131100275;
        public static int al_wdh_size_453dp = 2131100276;
        public static int al_wdh_size_454dp = 2131100277;
        public static int al_wdh_size_455dp = 2131100278;
        public static int al_wdh_size_456dp = 2131100279;
        public static int al_wdh_size_457dp = 2131100280;
        public static int al_wdh_size_458dp = 2131100281;
        public static int al_wdh_size_459dp = 2131100282;
        public static int al_wdh_size_45dp = 2131100283;
        public static int al_wdh_size_460dp = 2131100284;
        public static int al_wdh_size_461dp = 2131100285;
        public static int al_wdh_size_462dp = 2131100286;
        public static int al_wdh_size_463dp = 2131100287;
        public static int al_wdh_size_464dp = 2131100288;
        public static int al_wdh_size_465dp = 2131100289;
        public static int al_wdh_size_466dp = 2131100290;
        public static int al_wdh_size_467dp = 2131100291;
        public static int al_wdh_size_468dp = 2131100292;
        public static int al_wdh_size_469dp = 2131100293;
        public static int al_wdh_size_46dp = 2131100294;
        public static int al_wdh_size_470dp = 2131100295;
        public static int al_wdh_size_471dp = 2131100296;
        public static int al_wdh_size_472dp = 2131100297;
        public static int al_wdh_size_473dp = 2131100298;
        public static int al_wdh_size_474dp = 2131100299;
        public static int al_wdh_size_475dp = 2131100300;
        public static int al_wdh_size_476dp = 2131100301;
        public static int al_wdh_size_477dp = 2131100302;
        public static int al_wdh_size_478dp = 2131100303;
        public static int al_wdh_size_479dp = 2131100304;
        public static int al_wdh_size_47dp = 2131100305;
        /**
         * 480dp at 2131100306 is the largest dp name; no entry exists from 481dp upward, so a
         * bigger size needs a new field.
         */
        public static int al_wdh_size_480dp = 2131100306;
        /**
         * After 480dp the order falls back to the remaining two-digit forties, 48dp and 49dp, and
         * then 4dp, because every 4xx name sorts before "48".
         */
        public static int al_wdh_size_48dp = 2131100307;
        public static int al_wdh_size_49dp = 2131100308;
        /**
         * 4dp is 2131100309, and 50dp follows directly at 2131100310. There is no fractional entry
         * in the dp run to break the sequence the way 5_5sp does in the font run.
         */
        public static int al_wdh_size_4dp = 2131100309;
        public static int al_wdh_size_50dp = 2131100310;
        public static int al_wdh_size_51dp = 2131100311;
        public static int al_wdh_size_52dp = 2131100312;
        public static int al_wdh_size_53dp = 2131100313;
        public static int al_wdh_size_54dp = 2131100314;
        public static int al_wdh_size_55dp = 2131100315;
        public static int al_wdh_size_56dp = 2131100316;
        public static int al_wdh_size_57dp = 2131100317;
        public static int al_wdh_size_58dp = 2131100318;
        public static int al_wdh_size_59dp = 2131100319;
        public static int al_wdh_size_5dp = 2131100320;
        public static int al_wdh_size_60dp = 2131100321;
        public static int al_wdh_size_61dp = 2131100322;
        public static int al_wdh_size_62dp = 2131100323;
        public static int al_wdh_size_63dp = 2131100324;
        public static int al_wdh_size_64dp = 2131100325;
        public static int al_wdh_size_65dp = 2131100326;
        public static int al_wdh_size_66dp = 2131100327;
        public static int al_wdh_size_67dp = 2131100328;
        public static int al_wdh_size_68dp = 2131100329;
        public static int al_wdh_size_69dp = 2131100330;
        public static int al_wdh_size_6dp = 2131100331;
        public static int al_wdh_size_70dp = 2131100332;
        public static int al_wdh_size_71dp = 2131100333;
        public static int al_wdh_size_72dp = 2131100334;
        public static int al_wdh_size_73dp = 2131100335;
        public static int al_wdh_size_74dp = 2131100336;
        public static int al_wdh_size_75dp = 2131100337;
        public static int al_wdh_size_76dp = 2131100338;
        public static int al_wdh_size_77dp = 2131100339;
        public static int al_wdh_size_78dp = 2131100340;
        public static int al_wdh_size_79dp = 2131100341;
        public static int al_wdh_size_7dp = 2131100342;
        public static int al_wdh_size_80dp = 2131100343;
        public static int al_wdh_size_81dp = 2131100344;
        public static int al_wdh_size_82dp = 2131100345;
        public static int al_wdh_size_83dp = 2131100346;
        public static int al_wdh_size_84dp = 2131100347;
        public static int al_wdh_size_85dp = 2131100348;
        public static int al_wdh_size_86dp = 2131100349;
        public static int al_wdh_size_87dp = 2131100350;
        public static int al_wdh_size_88dp = 2131100351;
        public static int al_wdh_size_89dp = 2131100352;
        public static int al_wdh_size_8dp = 2131100353;
        public static int al_wdh_size_90dp = 2131100354;
        public static int al_wdh_size_91dp = 2131100355;
        public static int al_wdh_size_92dp = 2131100356;
        public static int al_wdh_size_93dp = 2131100357;
        public static int al_wdh_size_94dp = 2131100358;
        public static int al_wdh_size_95dp = 2131100359;
        public static int al_wdh_size_96dp = 2131100360;
        public static int al_wdh_size_97dp = 2131100361;
        public static int al_wdh_size_98dp = 2131100362;
        public static int al_wdh_size_99dp = 2131100363;
        /**
         * 9dp ends the width/height run with 2131100364.
         */
        public static int al_wdh_size_9dp = 2131100364;
        /**
         * The two zero-margin entries close the dimen group; the big_activity form is again a
         * separate id, 2131100366, one after the plain 2131100365.
         */
        public static int al_zero_horizontal_margin = 2131100365;
        public static int al_zero_horizontal_margin_big_activity = 2131100366;

        /**
         * Keeps the dimen holder from being instantiated; its fields are read statically.
         */
        private dimen() {
        }
    }

    /**
     * Thirteen drawable ids. The first nine are consecutive, 2131165469 to 2131165477. The values
     * then jump to 2131165486, to 2131165540 and to 2131166095, so the ids in this group cannot be
     * stepped through by adding one.
     */
    public static final class drawable {
        /**
         * The bg_ entries come in pairs that differ only in a colour-like token such as f0 versus
         * f7. Each member of a pair has its own id, for example bg_bottom_f0_round_16dp at
         * 2131165469 and bg_bottom_f7_round_16dp at 2131165470.
         */
        public static int bg_bottom_f0_round_16dp = 2131165469;
        public static int bg_bottom_f7_round_16dp = 2131165470;
        public static int bg_f7f7f7_round_16dp = 2131165471;
        public static int bg_fff_round_8dp = 2131165472;
        public static int bg_left_bottom_round_f0_16dp = 2131165473;
        public static int bg_left_bottom_round_f7_16dp = 2131165474;
        public static int bg_right_bottom_round_f0_16dp = 2131165475;
        public static int bg_right_bottom_round_f7_16dp = 2131165476;
        public static int btn_bottom_round_16dp = 2131165477;
        /**
         * btn_round_bottom_left and btn_round_bottom_right are two separate ids, 2131165486 and
         * 2131165487; the single btn_bottom_round_16dp entry above is a third, distinct id.
         */
        public static int btn_round_bottom_left = 2131165486;
        public static int btn_round_bottom_right = 2131165487;
        public static int ic_ul_desk = 2131165540;
        /**
         * The last drawable and the highest value in the group, 2131166095.
         */
        public static int svg_copy_success = 2131166095;

        private drawable() {
        }
    }

    /**
     * Fourteen view ids. The name layout_toast also exists in the layout group with a different
     * value, so the group qualifier is required to tell the two apart.
     */
    public static final class id {
        /**
         * btnCancel, btnClose and btnConfirming are distinct ids, 2131230928, 2131230930 and
         * 2131230931, not consecutive between the first two.
         */
        public static int btnCancel = 2131230928;
        public static int btnClose = 2131230930;
        public static int btnConfirming = 2131230931;
        public static int img_dot = 2131231070;
        public static int ivAppIcon = 2131231079;
        public static int ivType = 2131231086;
        /**
         * The layout_anchor, layout_main and layout_toast view ids are consecutive, from
         * 2131231794 to 2131231796.
         */
        public static int layout_anchor = 2131231794;
        public static int layout_main = 2131231795;
        /**
         * This id is 2131231796, while AppResources.layout.layout_toast is 2131427623. Passing one
         * where the other is expected still compiles, because both are plain ints.
         */
        public static int layout_toast = 2131231796;
        public static int llBottomBar = 2131231808;
        /**
         * The view ids use mixed naming styles side by side, camel case in llBottomBar and
         * underscores in ll_cancel_and_confirming, and sorting places the upper-case "B" first.
         */
        public static int ll_cancel_and_confirming = 2131231810;
        /**
         * title, tvMsg and tvSure close the group; lower-case "t" names sort after every "l" name.
         */
        public static int title = 2131232337;
        public static int tvMsg = 2131232387;
        public static int tvSure = 2131232388;

        private id() {
        }
    }

    /**
     * Four layout ids, used as whole-screen or whole-view identifiers and kept apart from the view
     * ids in the id group.
     */
    public static final class layout {
        public static int activity_screencapture = 2131427357;
        /**
         * float_image at 2131427421 and layout_snack_bar at 2131427622 are far apart in value
         * although adjacent here; only the name identifies an entry.
         */
        public static int float_image = 2131427421;
        public static int layout_snack_bar = 2131427622;
        /**
         * This has the same name as the view id AppResources.id.layout_toast but a different
         * value; they are not interchangeable.
         */
        public static int layout_toast = 2131427623;

        private layout() {
        }
    }

    /**
     * Nine text ids. The location, audio and camera prompts each come as a hint and a title.
     * Because "hint" sorts before "title", the hint always precedes its title here.
     */
    public static final class string {
        /**
         * The location prompt pair are consecutive, 2131624457 for the hint and 2131624458 for the
         * title.
         */
        public static int txt_app_need_location_permission_hint = 2131624457;
        public static int txt_app_need_location_permission_title = 2131624458;
        /**
         * The audio pair are also consecutive, 2131624461 and 2131624462.
         */
        public static int txt_audio_hint = 2131624461;
        public static int txt_audio_title = 2131624462;
        /**
         * The camera pair are not consecutive: the hint is 2131624478 and the title is 2131624480,
         * so one cannot be derived from the other.
         */
        public static int txt_camera_hint = 2131624478;
        public static int txt_camera_title = 2131624480;
        /**
         * txt_cancel at 2131624481 is one past the camera title, though it is a separate entry
         * with no pairing.
         */
        public static int txt_cancel = 2131624481;
        /**
         * The copied-to-clipboard text, 2131624561, stands alone with no paired hint or title.
         */
        public static int txt_copied_to_clipboard = 2131624561;
        /**
         * txt_to_set is the highest string id at 2131624922 and the last entry of the last group.
         */
        public static int txt_to_set = 2131624922;

        /**
         * Keeps the string holder from being instantiated, like every other nested group in this
         * class.
         */
        private string() {
        }
    }
}
