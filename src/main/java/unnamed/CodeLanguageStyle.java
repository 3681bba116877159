/*
 * Builds a syntax colour table and a short language name from one byte code and passes both to the
 * SyntaxStyle superclass. The constructor evaluates languageName and languageColors inline as the
 * arguments to super, so both helpers are static and run before any instance state exists.
 * languageColors fills a fresh HashMap keyed by short token strings such as "com", "kwd", "str"
 * and "pln". Some entries come from ColorResolver calls that receive the map and a key; the rest
 * come from direct put calls of Util.getColorForResource results. Codes 1 to 22 each select their
 * own branch in both switches, and any other byte value falls to the default branch, whose name is
 * "bash".
 */
package unnamed;

import android.content.Context;

import com.belromex.qute.R;

import java.util.HashMap;

/**
 * Declares no fields of its own; everything it contributes is handed to the SyntaxStyle
 * constructor. Being final, it can only be varied through the code byte.
 */
public final class CodeLanguageStyle extends SyntaxStyle {

    /**
     * The same code byte is read by both helpers, so the name and the colour table always come
     * from matching case numbers. For example, 10 gives "java" together with the table built in
     * case 10.
     */
    public CodeLanguageStyle(final Context context, final byte code) {
        // Java allows no instance method calls before super has run, so both helpers must stay
        // static. Arguments are evaluated left to right, so languageName runs before
        // languageColors.
        super(languageName(code), languageColors(context, code));
    }

    /* languages: <code> id -> (css id -> color prop) */
    private static HashMap<String, Integer> languageColors(final Context context, final byte code) {
        // Left unassigned here on purpose: every branch, default included, assigns it before
        // break. A new case that forgets to do so makes the final return fail Java's
        // definite-assignment check.
        HashMap<String, Integer> colors;
        // These Integer locals carry resolver results from one step of a chain to the next.
        // Several branches alias them (atn = kwd, typ = com), so two or three keys are stored from
        // the same Integer.
        Integer com, typ, kwd, atn, num, str, pun;
        // Case order here is not numeric (2 sits after 9), but switch dispatch does not depend on
        // the order of labels. Most codes share one recipe; 5, 9, 11, 12, 15, 21, 22 and default
        // each differ from it.
        switch (code) {
            // Standard recipe, repeated verbatim in cases 2, 3, 4, 6, 7, 8, 10, 13, 14, 16, 17,
            // 18, 19 and 20. It runs one chain through the keys com, typ, kwd, tag, lit, str and
            // pln, and writes atn, pun, src, atv, dec and nocode with direct puts. An edit meant
            // for all of these codes has to be copied into each of those cases.
            case 1:
                colors = new HashMap<>();

                // resolveColor starts the chain from a resource id and the "com" key rather than
                // from a previous result. Whatever it returns is the root that every later call in
                // this branch descends from.
                com = ColorResolver.resolveColor(R.color.aeview_syntax_comment, context, colors, "com", R.color.aeview_syntax_type);
                // Passing com as the second argument ties the "typ" step to the one before it.
                // Reordering these calls would change which value each key is derived from.
                typ = ColorResolver.resolveChildColor(context, com, colors, "typ", R.color.aeview_syntax_keyword);
                // The result becomes the starting point for both "atn" and the "tag" step below.
                kwd = ColorResolver.resolveChildColor(context, typ, colors, "kwd", R.color.aeview_syntax_attribute);

                // atn is an alias rather than the result of its own resolver call, so "atn" is
                // stored from the same Integer the "kwd" call returned.
                atn = kwd;
                // The stored value is whatever Util.getColorForResource yields for atn with this
                // context. In this branch no resolver call is given the "atn" key.
                colors.put("atn", Util.getColorForResource(context, atn));

                // num holds the result of the call given the "tag" key, and str holds the one
                // given "lit". The key strings, not the local names, decide which map entries a
                // step names.
                num = ColorResolver.resolveChildColor(context, atn, colors, "tag", R.color.aeview_syntax_number);
                str = ColorResolver.resolveChildColor(context, num, colors, "lit", R.color.aeview_syntax_string);

                // pun is the result of the call keyed "str". It then feeds the direct puts for
                // "pun", "src" and "atv" and serves as the parent of the "pln" step.
                pun = ColorResolver.resolveChildColor(context, str, colors, "str", R.color.aeview_color_text);
                colors.put("pun", Util.getColorForResource(context, pun));

                // src and atv are stored from the same pun Integer, so "pun", "src" and "atv" all
                // share one source.
                colors.put("src", Util.getColorForResource(context, pun));
                colors.put("atv", Util.getColorForResource(context, pun));
                // dec reaches back to typ, the second link, rather than to the end of the chain,
                // so it changes whenever the "typ" step does.
                colors.put("dec", Util.getColorForResource(context, typ));
                // One expression does two things: it calls the resolver with key "pln" and pun as
                // parent, then stores getColorForResource of that result under "nocode".
                colors.put("nocode", Util.getColorForResource(context, ColorResolver.resolveChildColor(context, pun, colors, "pln", R.color.aeview_color_text_inverted)));

                // Without this break, control would fall into case 3, whose first statement
                // assigns a new HashMap and discards the one built here.
                break;
            // Standard recipe, identical step for step to case 1.
            case 3:
                colors = new HashMap<>();

                com = ColorResolver.resolveColor(R.color.aeview_syntax_comment, context, colors, "com", R.color.aeview_syntax_type);
                typ = ColorResolver.resolveChildColor(context, com, colors, "typ", R.color.aeview_syntax_keyword);
                kwd = ColorResolver.resolveChildColor(context, typ, colors, "kwd", R.color.aeview_syntax_attribute);

                atn = kwd;
                colors.put("atn", Util.getColorForResource(context, atn));

                num = ColorResolver.resolveChildColor(context, atn, colors, "tag", R.color.aeview_syntax_number);
                str = ColorResolver.resolveChildColor(context, num, colors, "lit", R.color.aeview_syntax_string);

                pun = ColorResolver.resolveChildColor(context, str, colors, "str", R.color.aeview_color_text);
                colors.put("pun", Util.getColorForResource(context, pun));

                colors.put("src", Util.getColorForResource(context, pun));
                colors.put("atv", Util.getColorForResource(context, pun));
                colors.put("dec", Util.getColorForResource(context, typ));
                colors.put("nocode", Util.getColorForResource(context, ColorResolver.resolveChildColor(context, pun, colors, "pln", R.color.aeview_color_text_inverted)));

                break;
            case 4:
                colors = new HashMap<>();

                com = ColorResolver.resolveColor(R.color.aeview_syntax_comment, context, colors, "com", R.color.aeview_syntax_type);
                typ = ColorResolver.resolveChildColor(context, com, colors, "typ", R.color.aeview_syntax_keyword);
                kwd = ColorResolver.resolveChildColor(context, typ, colors, "kwd", R.color.aeview_syntax_attribute);

                atn = kwd;
                colors.put("atn", Util.getColorForResource(context, atn));

                num = ColorResolver.resolveChildColor(context, atn, colors, "tag", R.color.aeview_syntax_number);
                str = ColorResolver.resolveChildColor(context, num, colors, "lit", R.color.aeview_syntax_string);

                pun = ColorResolver.resolveChildColor(context, str, colors, "str", R.color.aeview_color_text);
                colors.put("pun", Util.getColorForResource(context, pun));

                colors.put("src", Util.getColorForResource(context, pun));
                colors.put("atv", Util.getColorForResource(context, pun));
                colors.put("dec", Util.getColorForResource(context, typ));
                colors.put("nocode", Util.getColorForResource(context, ColorResolver.resolveChildColor(context, pun, colors, "pln", R.color.aeview_color_text_inverted)));

                break;
            // Case 5 departs from the standard recipe. typ and kwd are aliases of com rather than
            // resolved children, so "typ", "kwd" and "atn" are all stored from the com result.
            case 5:
                colors = new HashMap<>();

                com = ColorResolver.resolveColor(R.color.aeview_syntax_comment, context, colors, "com", R.color.aeview_syntax_type);
                // No resolver call uses the "typ" or "kwd" key in this branch; both entries come
                // only from the direct puts below.
                typ = com;
                kwd = com;
                colors.put("typ", Util.getColorForResource(context, typ));
                colors.put("kwd", Util.getColorForResource(context, kwd));

                atn = kwd;
                colors.put("atn", Util.getColorForResource(context, atn));

                // Because atn equals com here, the "tag" step hangs directly off the root instead
                // of off two intermediate links.
                num = ColorResolver.resolveChildColor(context, atn, colors, "tag", R.color.aeview_syntax_number);
                str = ColorResolver.resolveChildColor(context, num, colors, "lit", R.color.aeview_syntax_string);

                pun = ColorResolver.resolveChildColor(context, str, colors, "str", R.color.aeview_color_text);
                colors.put("pun", Util.getColorForResource(context, pun));

                // src takes the "lit" result held in str rather than pun, unlike the standard
                // recipe.
                colors.put("src", Util.getColorForResource(context, str));
                // Here "atv" is a resolver key with str as parent rather than a direct put. Its
                // result is what gets stored as "dec", so "dec" is not derived from typ in this
                // case.
                colors.put("dec", Util.getColorForResource(context, ColorResolver.resolveChildColor(context, str, colors, "atv", R.color.aeview_syntax_keyword)));
                colors.put("nocode", Util.getColorForResource(context, ColorResolver.resolveChildColor(context, pun, colors, "pln", R.color.aeview_color_text_inverted)));

                break;
            // Standard recipe, identical to case 1.
            case 6:
                colors = new HashMap<>();

                com = ColorResolver.resolveColor(R.color.aeview_syntax_comment, context, colors, "com", R.color.aeview_syntax_type);
                typ = ColorResolver.resolveChildColor(context, com, colors, "typ", R.color.aeview_syntax_keyword);
                kwd = ColorResolver.resolveChildColor(context, typ, colors, "kwd", R.color.aeview_syntax_attribute);

                atn = kwd;
                colors.put("atn", Util.getColorForResource(context, atn));

                num = ColorResolver.resolveChildColor(context, atn, colors, "tag", R.color.aeview_syntax_number);
                str = ColorResolver.resolveChildColor(context, num, colors, "lit", R.color.aeview_syntax_string);

                pun = ColorResolver.resolveChildColor(context, str, colors, "str", R.color.aeview_color_text);
                colors.put("pun", Util.getColorForResource(context, pun));

                colors.put("src", Util.getColorForResource(context, pun));
                colors.put("atv", Util.getColorForResource(context, pun));
                colors.put("dec", Util.getColorForResource(context, typ));
                colors.put("nocode", Util.getColorForResource(context, ColorResolver.resolveChildColor(context, pun, colors, "pln", R.color.aeview_color_text_inverted)));

                break;
            case 7:
                colors = new HashMap<>();

                com = ColorResolver.resolveColor(R.color.aeview_syntax_comment, context, colors, "com", R.color.aeview_syntax_type);
                typ = ColorResolver.resolveChildColor(context, com, colors, "typ", R.color.aeview_syntax_keyword);
                kwd = ColorResolver.resolveChildColor(context, typ, colors, "kwd", R.color.aeview_syntax_attribute);

                atn = kwd;
                colors.put("atn", Util.getColorForResource(context, atn));

                num = ColorResolver.resolveChildColor(context, atn, colors, "tag", R.color.aeview_syntax_number);
                str = ColorResolver.resolveChildColor(context, num, colors, "lit", R.color.aeview_syntax_string);

                pun = ColorResolver.resolveChildColor(context, str, colors, "str", R.color.aeview_color_text);
                colors.put("pun", Util.getColorForResource(context, pun));

                colors.put("src", Util.getColorForResource(context, pun));
                colors.put("atv", Util.getColorForResource(context, pun));
                colors.put("dec", Util.getColorForResource(context, typ));
                colors.put("nocode", Util.getColorForResource(context, ColorResolver.resolveChildColor(context, pun, colors, "pln", R.color.aeview_color_text_inverted)));

                break;
            case 8:
                colors = new HashMap<>();

                com = ColorResolver.resolveColor(R.color.aeview_syntax_comment, context, colors, "com", R.color.aeview_syntax_type);
                typ = ColorResolver.resolveChildColor(context, com, colors, "typ", R.color.aeview_syntax_keyword);
                kwd = ColorResolver.resolveChildColor(context, typ, colors, "kwd", R.color.aeview_syntax_attribute);

                atn = kwd;
                colors.put("atn", Util.getColorForResource(context, atn));

                num = ColorResolver.resolveChildColor(context, atn, colors, "tag", R.color.aeview_syntax_number);
                str = ColorResolver.resolveChildColor(context, num, colors, "lit", R.color.aeview_syntax_string);

                pun = ColorResolver.resolveChildColor(context, str, colors, "str", R.color.aeview_color_text);
                colors.put("pun", Util.getColorForResource(context, pun));

                colors.put("src", Util.getColorForResource(context, pun));
                colors.put("atv", Util.getColorForResource(context, pun));
                colors.put("dec", Util.getColorForResource(context, typ));
                colors.put("nocode", Util.getColorForResource(context, ColorResolver.resolveChildColor(context, pun, colors, "pln", R.color.aeview_color_text_inverted)));

                break;
            // Recipe shared line for line by cases 21 and 22. The chain forks at typ: both the
            // "kwd" step and the "tag" step take typ as parent, and no kwd or pun local is
            // assigned.
            case 9:
                colors = new HashMap<>();

                com = ColorResolver.resolveColor(R.color.aeview_syntax_comment, context, colors, "com", R.color.aeview_syntax_type);
                // typ aliases the root, so "typ" is stored from the com result and no resolver
                // call gets the "typ" key.
                typ = com;
                colors.put("typ", Util.getColorForResource(context, typ));

                // The "kwd" call's result is not kept in a local; it is stored only under "atn".
                colors.put("atn", Util.getColorForResource(context, ColorResolver.resolveChildColor(context, typ, colors, "kwd", R.color.aeview_syntax_attribute)));

                // This "tag" step passes aeview_syntax_string as its last argument, where the
                // standard recipe passes aeview_syntax_number. Its result is then written to "lit"
                // by a direct put instead of a further resolver call.
                num = ColorResolver.resolveChildColor(context, typ, colors, "tag", R.color.aeview_syntax_string);
                colors.put("lit", Util.getColorForResource(context, num));

                // str holds the result keyed "str" and is the parent of both the "pun" step and
                // the "pln" step.
                str = ColorResolver.resolveChildColor(context, num, colors, "str", R.color.aeview_color_text);
                // The "pun" step passes aeview_color_orange as its last argument, and its result
                // is stored under "src".
                colors.put("src", Util.getColorForResource(context, ColorResolver.resolveChildColor(context, str, colors, "pun", R.color.aeview_color_orange)));
                // dec branches off num, so any change to the "tag" step reaches "lit", "str",
                // "dec" and everything resolved after them.
                colors.put("dec", Util.getColorForResource(context, ColorResolver.resolveChildColor(context, num, colors, "atv", R.color.aeview_syntax_keyword)));
                // "nocode" comes from the "pln" step with str as parent; pun is not involved in
                // this recipe.
                colors.put("nocode", Util.getColorForResource(context, ColorResolver.resolveChildColor(context, str, colors, "pln", R.color.aeview_color_text_inverted)));

                break;
            // Standard recipe. It sits after case 9 here and after case 9 in languageName, with no
            // effect on dispatch in either switch.
            case 2:
                colors = new HashMap<>();

                com = ColorResolver.resolveColor(R.color.aeview_syntax_comment, context, colors, "com", R.color.aeview_syntax_type);
                typ = ColorResolver.resolveChildColor(context, com, colors, "typ", R.color.aeview_syntax_keyword);
                kwd = ColorResolver.resolveChildColor(context, typ, colors, "kwd", R.color.aeview_syntax_attribute);

                atn = kwd;
                colors.put("atn", Util.getColorForResource(context, atn));

                num = ColorResolver.resolveChildColor(context, atn, colors, "tag", R.color.aeview_syntax_number);
                str = ColorResolver.resolveChildColor(context, num, colors, "lit", R.color.aeview_syntax_string);

                pun = ColorResolver.resolveChildColor(context, str, colors, "str", R.color.aeview_color_text);
                colors.put("pun", Util.getColorForResource(context, pun));

                colors.put("src", Util.getColorForResource(context, pun));
                colors.put("atv", Util.getColorForResource(context, pun));
                colors.put("dec", Util.getColorForResource(context, typ));
                colors.put("nocode", Util.getColorForResource(context, ColorResolver.resolveChildColor(context, pun, colors, "pln", R.color.aeview_color_text_inverted)));

                break;
            case 10:
                colors = new HashMap<>();

                com = ColorResolver.resolveColor(R.color.aeview_syntax_comment, context, colors, "com", R.color.aeview_syntax_type);
                typ = ColorResolver.resolveChildColor(context, com, colors, "typ", R.color.aeview_syntax_keyword);
                kwd = ColorResolver.resolveChildColor(context, typ, colors, "kwd", R.color.aeview_syntax_attribute);

                atn = kwd;
                colors.put("atn", Util.getColorForResource(context, atn));

                num = ColorResolver.resolveChildColor(context, atn, colors, "tag", R.color.aeview_syntax_number);
                str = ColorResolver.resolveChildColor(context, num, colors, "lit", R.color.aeview_syntax_string);

                pun = ColorResolver.resolveChildColor(context, str, colors, "str", R.color.aeview_color_text);
                colors.put("pun", Util.getColorForResource(context, pun));

                colors.put("src", Util.getColorForResource(context, pun));
                colors.put("atv", Util.getColorForResource(context, pun));
                colors.put("dec", Util.getColorForResource(context, typ));
                colors.put("nocode", Util.getColorForResource(context, ColorResolver.resolveChildColor(context, pun, colors, "pln", R.color.aeview_color_text_inverted)));

                break;
            // Standard recipe except for the two puts of "src" and "atv" near its end.
            case 11:
                colors = new HashMap<>();

                com = ColorResolver.resolveColor(R.color.aeview_syntax_comment, context, colors, "com", R.color.aeview_syntax_type);
                typ = ColorResolver.resolveChildColor(context, com, colors, "typ", R.color.aeview_syntax_keyword);
                kwd = ColorResolver.resolveChildColor(context, typ, colors, "kwd", R.color.aeview_syntax_attribute);

                atn = kwd;
                colors.put("atn", Util.getColorForResource(context, atn));

                num = ColorResolver.resolveChildColor(context, atn, colors, "tag", R.color.aeview_syntax_number);
                str = ColorResolver.resolveChildColor(context, num, colors, "lit", R.color.aeview_syntax_string);

                pun = ColorResolver.resolveChildColor(context, str, colors, "str", R.color.aeview_color_text);
                colors.put("pun", Util.getColorForResource(context, pun));

                // src and atv come from str, the "lit" result, rather than from pun as in the
                // standard recipe.
                colors.put("src", Util.getColorForResource(context, str));
                colors.put("atv", Util.getColorForResource(context, str));
                // dec still reaches back to typ, as in the standard recipe.
                colors.put("dec", Util.getColorForResource(context, typ));
                colors.put("nocode", Util.getColorForResource(context, ColorResolver.resolveChildColor(context, pun, colors, "pln", R.color.aeview_color_text_inverted)));

                break;
            // Shortest table: only "atn", "lit", "str", "pln", "pun" and "nocode" are named. The
            // chain starts at "atn" rather than "com".
            case 12:
                colors = new HashMap<>();

                // The root uses the attribute resource with key "atn", and its result lands in the
                // local kwd, not atn. Go by the key string when editing this step.
                kwd = ColorResolver.resolveColor(R.color.aeview_syntax_attribute, context, colors, "atn", R.color.aeview_syntax_number);
                // str here is the result keyed "lit", and it is the parent of the "str" step.
                str = ColorResolver.resolveChildColor(context, kwd, colors, "lit", R.color.aeview_syntax_string);

                pun = ColorResolver.resolveChildColor(context, str, colors, "str", R.color.aeview_color_text);
                colors.put("pun", Util.getColorForResource(context, pun));

                // As in every branch, "nocode" is stored from a "pln" step whose parent is the
                // last link before it.
                colors.put("nocode", Util.getColorForResource(context, ColorResolver.resolveChildColor(context, pun, colors, "pln", R.color.aeview_color_text_inverted)));

                break;
            // Standard recipe, identical to case 1.
            case 13:
                colors = new HashMap<>();

                com = ColorResolver.resolveColor(R.color.aeview_syntax_comment, context, colors, "com", R.color.aeview_syntax_type);
                typ = ColorResolver.resolveChildColor(context, com, colors, "typ", R.color.aeview_syntax_keyword);
                kwd = ColorResolver.resolveChildColor(context, typ, colors, "kwd", R.color.aeview_syntax_attribute);

                atn = kwd;
                colors.put("atn", Util.getColorForResource(context, atn));

                num = ColorResolver.resolveChildColor(context, atn, colors, "tag", R.color.aeview_syntax_number);
                str = ColorResolver.resolveChildColor(context, num, colors, "lit", R.color.aeview_syntax_string);

                pun = ColorResolver.resolveChildColor(context, str, colors, "str", R.color.aeview_color_text);
                colors.put("pun", Util.getColorForResource(context, pun));

                colors.put("src", Util.getColorForResource(context, pun));
                colors.put("atv", Util.getColorForResource(context, pun));
                colors.put("dec", Util.getColorForResource(context, typ));
                colors.put("nocode", Util.getColorForResource(context, ColorResolver.resolveChildColor(context, pun, colors, "pln", R.color.aeview_color_text_inverted)));

                break;
            case 14:
                colors = new HashMap<>();

                com = ColorResolver.resolveColor(R.color.aeview_syntax_comment, context, colors, "com", R.color.aeview_syntax_type);
                typ = ColorResolver.resolveChildColor(context, com, colors, "typ", R.color.aeview_syntax_keyword);
                kwd = ColorResolver.resolveChildColor(context, typ, colors, "kwd", R.color.aeview_syntax_attribute);

                atn = kwd;
                colors.put("atn", Util.getColorForResource(context, atn));

                num = ColorResolver.resolveChildColor(context, atn, colors, "tag", R.color.aeview_syntax_number);
                str = ColorResolver.resolveChildColor(context, num, colors, "lit", R.color.aeview_syntax_string);

                pun = ColorResolver.resolveChildColor(context, str, colors, "str", R.color.aeview_color_text);
                colors.put("pun", Util.getColorForResource(context, pun));

                colors.put("src", Util.getColorForResource(context, pun));
                colors.put("atv", Util.getColorForResource(context, pun));
                colors.put("dec", Util.getColorForResource(context, typ));
                colors.put("nocode", Util.getColorForResource(context, ColorResolver.resolveChildColor(context, pun, colors, "pln", R.color.aeview_color_text_inverted)));

                break;
            // Case 15 mixes cases 5 and 9. As in case 5, typ, kwd and atn all alias com. The tail
            // follows case 9: the string colour for "tag", a direct "lit", the orange "pun" stored
            // as "src", and "atv" branching off num.
            case 15:
                colors = new HashMap<>();

                com = ColorResolver.resolveColor(R.color.aeview_syntax_comment, context, colors, "com", R.color.aeview_syntax_type);
                typ = com;
                kwd = com;
                colors.put("typ", Util.getColorForResource(context, typ));
                colors.put("kwd", Util.getColorForResource(context, kwd));

                atn = kwd;
                colors.put("atn", Util.getColorForResource(context, atn));

                // atn equals com here, so "tag" hangs straight off the root, as in case 5.
                num = ColorResolver.resolveChildColor(context, atn, colors, "tag", R.color.aeview_syntax_string);
                colors.put("lit", Util.getColorForResource(context, num));

                str = ColorResolver.resolveChildColor(context, num, colors, "str", R.color.aeview_color_text);
                // The "pun" step's result goes only to "src"; unlike most branches, no "pun" entry
                // is written by a direct put.
                colors.put("src", Util.getColorForResource(context, ColorResolver.resolveChildColor(context, str, colors, "pun", R.color.aeview_color_orange)));
                colors.put("dec", Util.getColorForResource(context, ColorResolver.resolveChildColor(context, num, colors, "atv", R.color.aeview_syntax_keyword)));
                colors.put("nocode", Util.getColorForResource(context, ColorResolver.resolveChildColor(context, str, colors, "pln", R.color.aeview_color_text_inverted)));

                break;
            case 16:
                colors = new HashMap<>();

                com = ColorResolver.resolveColor(R.color.aeview_syntax_comment, context, colors, "com", R.color.aeview_syntax_type);
                typ = ColorResolver.resolveChildColor(context, com, colors, "typ", R.color.aeview_syntax_keyword);
                kwd = ColorResolver.resolveChildColor(context, typ, colors, "kwd", R.color.aeview_syntax_attribute);

                atn = kwd;
                colors.put("atn", Util.getColorForResource(context, atn));

                num = ColorResolver.resolveChildColor(context, atn, colors, "tag", R.color.aeview_syntax_number);
                str = ColorResolver.resolveChildColor(context, num, colors, "lit", R.color.aeview_syntax_string);

                pun = ColorResolver.resolveChildColor(context, str, colors, "str", R.color.aeview_color_text);
                colors.put("pun", Util.getColorForResource(context, pun));

                colors.put("src", Util.getColorForResource(context, pun));
                colors.put("atv", Util.getColorForResource(context, pun));
                colors.put("dec", Util.getColorForResource(context, typ));
                colors.put("nocode", Util.getColorForResource(context, ColorResolver.resolveChildColor(context, pun, colors, "pln", R.color.aeview_color_text_inverted)));

                break;
            case 17:
                colors = new HashMap<>();

                com = ColorResolver.resolveColor(R.color.aeview_syntax_comment, context, colors, "com", R.color.aeview_syntax_type);
                typ = ColorResolver.resolveChildColor(context, com, colors, "typ", R.color.aeview_syntax_keyword);
                kwd = ColorResolver.resolveChildColor(context, typ, colors, "kwd", R.color.aeview_syntax_attribute);

                atn = kwd;
                colors.put("atn", Util.getColorForResource(context, atn));

                num = ColorResolver.resolveChildColor(context, atn, colors, "tag", R.color.aeview_syntax_number);
                str = ColorResolver.resolveChildColor(context, num, colors, "lit", R.color.aeview_syntax_string);

                pun = ColorResolver.resolveChildColor(context, str, colors, "str", R.color.aeview_color_text);
                colors.put("pun", Util.getColorForResource(context, pun));

                colors.put("src", Util.getColorForResource(context, pun));
                colors.put("atv", Util.getColorForResource(context, pun));
                colors.put("dec", Util.getColorForResource(context, typ));
                colors.put("nocode", Util.getColorForResource(context, ColorResolver.resolveChildColor(context, pun, colors, "pln", R.color.aeview_color_text_inverted)));

                break;
            case 18:
                colors = new HashMap<>();

                com = ColorResolver.resolveColor(R.color.aeview_syntax_comment, context, colors, "com", R.color.aeview_syntax_type);
                typ = ColorResolver.resolveChildColor(context, com, colors, "typ", R.color.aeview_syntax_keyword);
                kwd = ColorResolver.resolveChildColor(context, typ, colors, "kwd", R.color.aeview_syntax_attribute);

                atn = kwd;
                colors.put("atn", Util.getColorForResource(context, atn));

                num = ColorResolver.resolveChildColor(context, atn, colors, "tag", R.color.aeview_syntax_number);
                str = ColorResolver.resolveChildColor(context, num, colors, "lit", R.color.aeview_syntax_string);

                pun = ColorResolver.resolveChildColor(context, str, colors, "str", R.color.aeview_color_text);
                colors.put("pun", Util.getColorForResource(context, pun));

                colors.put("src", Util.getColorForResource(context, pun));
                colors.put("atv", Util.getColorForResource(context, pun));
                colors.put("dec", Util.getColorForResource(context, typ));
                colors.put("nocode", Util.getColorForResource(context, ColorResolver.resolveChildColor(context, pun, colors, "pln", R.color.aeview_color_text_inverted)));

                break;
            // Standard recipe, identical to case 1.
            case 19:
                colors = new HashMap<>();

                com = ColorResolver.resolveColor(R.color.aeview_syntax_comment, context, colors, "com", R.color.aeview_syntax_type);
                typ = ColorResolver.resolveChildColor(context, com, colors, "typ", R.color.aeview_syntax_keyword);
                kwd = ColorResolver.resolveChildColor(context, typ, colors, "kwd", R.color.aeview_syntax_attribute);

                atn = kwd;
                colors.put("atn", Util.getColorForResource(context, atn));

                num = ColorResolver.resolveChildColor(context, atn, colors, "tag", R.color.aeview_syntax_number);
                str = ColorResolver.resolveChildColor(context, num, colors, "lit", R.color.aeview_syntax_string);

                pun = ColorResolver.resolveChildColor(context, str, colors, "str", R.color.aeview_color_text);
                colors.put("pun", Util.getColorForResource(context, pun));

                colors.put("src", Util.getColorForResource(context, pun));
                colors.put("atv", Util.getColorForResource(context, pun));
                colors.put("dec", Util.getColorForResource(context, typ));
                colors.put("nocode", Util.getColorForResource(context, ColorResolver.resolveChildColor(context, pun, colors, "pln", R.color.aeview_color_text_inverted)));

                break;
            case 20:
                colors = new HashMap<>();

                com = ColorResolver.resolveColor(R.color.aeview_syntax_comment, context, colors, "com", R.color.aeview_syntax_type);
                typ = ColorResolver.resolveChildColor(context, com, colors, "typ", R.color.aeview_syntax_keyword);
                kwd = ColorResolver.resolveChildColor(context, typ, colors, "kwd", R.color.aeview_syntax_attribute);

                atn = kwd;
                colors.put("atn", Util.getColorForResource(context, atn));

                num = ColorResolver.resolveChildColor(context, atn, colors, "tag", R.color.aeview_syntax_number);
                str = ColorResolver.resolveChildColor(context, num, colors, "lit", R.color.aeview_syntax_string);

                pun = ColorResolver.resolveChildColor(context, str, colors, "str", R.color.aeview_color_text);
                colors.put("pun", Util.getColorForResource(context, pun));

                colors.put("src", Util.getColorForResource(context, pun));
                colors.put("atv", Util.getColorForResource(context, pun));
                colors.put("dec", Util.getColorForResource(context, typ));
                colors.put("nocode", Util.getColorForResource(context, ColorResolver.resolveChildColor(context, pun, colors, "pln", R.color.aeview_color_text_inverted)));

                break;
            // Same steps as case 9, line for line.
            case 21:
                colors = new HashMap<>();

                com = ColorResolver.resolveColor(R.color.aeview_syntax_comment, context, colors, "com", R.color.aeview_syntax_type);
                typ = com;
                colors.put("typ", Util.getColorForResource(context, typ));

                colors.put("atn", Util.getColorForResource(context, ColorResolver.resolveChildColor(context, typ, colors, "kwd", R.color.aeview_syntax_attribute)));

                num = ColorResolver.resolveChildColor(context, typ, colors, "tag", R.color.aeview_syntax_string);
                colors.put("lit", Util.getColorForResource(context, num));

                str = ColorResolver.resolveChildColor(context, num, colors, "str", R.color.aeview_color_text);
                colors.put("src", Util.getColorForResource(context, ColorResolver.resolveChildColor(context, str, colors, "pun", R.color.aeview_color_orange)));
                colors.put("dec", Util.getColorForResource(context, ColorResolver.resolveChildColor(context, num, colors, "atv", R.color.aeview_syntax_keyword)));
                colors.put("nocode", Util.getColorForResource(context, ColorResolver.resolveChildColor(context, str, colors, "pln", R.color.aeview_color_text_inverted)));

                break;
            // Same steps as case 9, line for line.
            case 22:
                colors = new HashMap<>();

                com = ColorResolver.resolveColor(R.color.aeview_syntax_comment, context, colors, "com", R.color.aeview_syntax_type);
                typ = com;
                colors.put("typ", Util.getColorForResource(context, typ));

                colors.put("atn", Util.getColorForResource(context, ColorResolver.resolveChildColor(context, typ, colors, "kwd", R.color.aeview_syntax_attribute)));

                num = ColorResolver.resolveChildColor(context, typ, colors, "tag", R.color.aeview_syntax_string);
                colors.put("lit", Util.getColorForResource(context, num));

                str = ColorResolver.resolveChildColor(context, num, colors, "str", R.color.aeview_color_text);
                colors.put("src", Util.getColorForResource(context, ColorResolver.resolveChildColor(context, str, colors, "pun", R.color.aeview_color_orange)));
                colors.put("dec", Util.getColorForResource(context, ColorResolver.resolveChildColor(context, num, colors, "atv", R.color.aeview_syntax_keyword)));
                colors.put("nocode", Util.getColorForResource(context, ColorResolver.resolveChildColor(context, str, colors, "pln", R.color.aeview_color_text_inverted)));

                break;
            // Reached by 0 and every byte outside 1..22, including negative values. For example,
            // (byte) 200 is -56 and lands here, and so does 23. languageName gives all of these
            // "bash".
            default:
                colors = new HashMap<>();

                // The root passes aeview_color_text as its last argument, where the numbered cases
                // pass aeview_syntax_type.
                com = ColorResolver.resolveColor(R.color.aeview_syntax_comment, context, colors, "com", R.color.aeview_color_text);
                typ = ColorResolver.resolveChildColor(context, com, colors, "typ", R.color.aeview_syntax_keyword);
                // The "kwd" step passes aeview_syntax_type here, where the standard recipe passes
                // aeview_syntax_attribute.
                kwd = ColorResolver.resolveChildColor(context, typ, colors, "kwd", R.color.aeview_syntax_type);
                atn = kwd;
                colors.put("atn", Util.getColorForResource(context, atn));

                // kwd is passed as parent directly. Since atn = kwd, this is the same parent the
                // standard recipe uses for "tag".
                num = ColorResolver.resolveChildColor(context, kwd, colors, "tag", R.color.aeview_syntax_number);
                str = ColorResolver.resolveChildColor(context, num, colors, "lit", R.color.aeview_syntax_string);

                // No resolver call gets the "str" key in this branch; the "lit" result is stored
                // under "str" by a direct put instead.
                colors.put("str", Util.getColorForResource(context, str));
                // "pun", "src" and "atv" all come from com, the root, rather than from a late link
                // of the chain.
                colors.put("pun", Util.getColorForResource(context, com));
                colors.put("src", Util.getColorForResource(context, com));
                colors.put("atv", Util.getColorForResource(context, com));
                colors.put("dec", Util.getColorForResource(context, typ));
                // The "pln" step also takes com as parent, so four entries in this table share the
                // root as their source.
                colors.put("nocode", Util.getColorForResource(context, ColorResolver.resolveChildColor(context, com, colors, "pln", R.color.aeview_color_text_inverted)));

                break;
        }

        // Every branch assigns a new map before break, so this is never null.
        return colors;
    }

    /**
     * Returns the name passed to SyntaxStyle, using the same case numbers as languageColors. A
     * code added to one switch but not the other pairs a specific name with the default table, or
     * the default name with a specific table.
     */
    private static String languageName(final byte code) {
        switch (code) {
            // Listed first, but default still only handles values with no matching case; for
            // example, 0 or 23 returns "bash".
            default: return "bash";
            case 1: return "c";
            case 3: return "cpp";
            case 4: return "cs";
            case 5: return "css";
            case 6: return "dart";
            case 7: return "go";
            case 8: return "hs";
            case 9: return "html";
            // Code 2 maps to "coffee"; it is out of numeric order here just as in languageColors.
            case 2: return "coffee";
            case 10: return "java";
            case 11: return "javascript";
            case 12: return "json";
            case 13: return "lua";
            case 14: return "pl";
            case 15: return "php";
            case 16: return "py";
            case 17: return "rb";
            case 18: return "rs";
            case 19: return "scala";
            case 20: return "sql";
            case 21: return "xml";
            case 22: return "yaml";
        }
    }

}
