/*
 * Splits a command line into arguments and answers queries about flags and their values. The text
 * is tokenized on argDelimiter. A token containing multiDelimiter becomes a MultiArgument that
 * holds SingleArguments for its parts, and any other token becomes a SingleArgument. After
 * tokenizing, each flag directly followed by a non-flag argument gets that argument attached as
 * its values, and the lookup methods search the top-level list for the first matching flag. Both
 * delimiters are static, so the constructors that take them change the defaults for every later
 * parser.
 */
package ch.oli4.io;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class CommandLineParser
{
    abstract private class Argument
    {
        protected String text;
        /**
         * Set by parse() for a flag followed by a value argument; stays null otherwise.
         */
        private Argument flagArgs = null;

        public abstract boolean isFlag();
        public abstract boolean isFlagOf(String flag);
        public abstract int getNumberOfArguments();
        public abstract Argument getArgument(int index);

        void setFlagArguments(Argument arg)
        {
            flagArgs = arg;
        }

        public boolean hasFlagArguments()
        {
            if (flagArgs != null) return(true);
            else return(false);
        }

        public Argument getFlagArguments()
        {
            return(flagArgs);
        }

        public String toString()
        {
            return(text);
        }
    }

    private class SingleArgument extends Argument
    {
        public SingleArgument(String text)
        {
            this.text = text;
        }

        public boolean isFlag()
        {
            // A leading minus marks a flag, but a token that parses as a number, such as "-5" or
            // "-1e3", counts as a value.
            try
            {
                // If we can parse it to a double, it is no flag!
                Double.parseDouble(text);
                return(false);
            }
            catch(Exception e)
            {
                return(text.startsWith("-"));
            }
        }

        public boolean isFlagOf(String flag)
        {
            // Matches by substring, so flag "v" is found in "-v" and also in "-verbose" or "-dev".
            if (this.isFlag() && (text.indexOf(flag) >= 0))
            {
                return(true);
            }
            else return(false);
        }

        public int getNumberOfArguments()
        {
            return(1);
        }

        @Override
        public Argument getArgument(int index)
        {
            return(this);
        }
    }

    private class MultiArgument extends Argument
    {
        private List subArgs;

        public MultiArgument(String text)
        {
            this.text = text;
            subArgs = new ArrayList();
            // StringTokenizer drops empty parts between delimiters, so "a,,b" gives two
            // sub-arguments.
            StringTokenizer st = new StringTokenizer(text, multiDelimiter);
            while(st.hasMoreTokens())
            {
                subArgs.add(new SingleArgument(st.nextToken().trim()));
            }
        }

        /**
         * A list of values is never a flag, so it can only serve as the values of the flag before
         * it.
         */
        public boolean isFlag()
        {
            return(false);
        }

        public boolean isFlagOf(String flag)
        {
            return(isFlag());
        }

        public int getNumberOfArguments()
        {
            return(subArgs.size());
        }

        public Argument getArgument(int index)
        {
            return((Argument) subArgs.get(index));
        }
    }

     private static String argDelimiter = " ";
     private static String multiDelimiter = ",";
     private List args;
     private String text;

     private void parse(String line)
     {
         args = new ArrayList();
         // Tokenizes the text field, so every constructor must assign it before calling this.
         StringTokenizer st = new StringTokenizer(text, argDelimiter);
         while(st.hasMoreTokens())
         {
            String a = st.nextToken().trim();
            if (a.indexOf(multiDelimiter) >= 0) args.add(new MultiArgument(a));
            else args.add(new SingleArgument(a));
         }

         // Pairs each argument with its successor; e.g. "-f a,b -v x" attaches the list a,b to -f
         // and x to -v, while a flag followed by another flag gets nothing.
         final int n = args.size()-1;
         for(int i=0; i<n; i++)
         {
             Argument a = (Argument) args.get(i);
             Argument na = (Argument) args.get(i+1);
             if (a.isFlag() && !na.isFlag()) a.setFlagArguments(na);
         }

     }


     public CommandLineParser(String[] arg, String argDelimiter, String multiDelimiter)
     {
         // Overwrites the shared static delimiters, which the constructors without delimiter
         // parameters then reuse.
         CommandLineParser.argDelimiter = argDelimiter;
         CommandLineParser.multiDelimiter = multiDelimiter;
         StringBuffer sb = new StringBuffer();
         // Joins the array with single spaces, so with a custom argDelimiter an element is split
         // only where it contains that delimiter itself.
         for(int i=0; i<arg.length; i++)
         {
             sb.append(arg[i]);
             sb.append(" ");
         }
         text = sb.toString().trim();
         parse(text);
     }

     public CommandLineParser(String[] arg)
     {
         this(arg, argDelimiter, multiDelimiter);
     }

     public CommandLineParser(String line, String argDelimiter, String multiDelimiter)
     {
         CommandLineParser.argDelimiter = argDelimiter;
         CommandLineParser.multiDelimiter = multiDelimiter;
         this.text = line.trim();
         parse(line);
     }

     public CommandLineParser(String line)
     {
         this(line, argDelimiter, multiDelimiter);
     }

     private CommandLineParser()
     {
     }

     public String toString()
     {
         return(text);
     }

     public String toDetailedString()
     {
         StringBuffer sb = new StringBuffer();
         // Lists each top-level argument and, for a list, each of its parts; parts of a list never
         // have values attached, since only top-level arguments are paired.
         for(int i=0; i<getNumberOfArguments(); i++)
         {
             Argument a = (Argument) args.get(i);
             sb.append("argument ");
             sb.append(i);
             sb.append(":\n");
             for(int j=0; j<a.getNumberOfArguments(); j++)
             {
                Argument sa = a.getArgument(j);
                sb.append("   ");
                sb.append(sa.toString());
                sb.append(" is-flag=");
                sb.append(sa.isFlag());
                sb.append(" has-flag-args=");
                final boolean hasFlagArgs = sa.hasFlagArguments();
                sb.append(hasFlagArgs);
                if (hasFlagArgs)
                {
                    sb.append(" flag-args=");
                    sb.append(sa.getFlagArguments().toString());
                }
                sb.append("\n");
             }
         }
         return(sb.toString());
     }

     public String getArgument(int index)
     {
         // Out-of-range indices, including -1, give an empty string rather than an exception.
         if (index >= 0 && index < args.size())
         {
            return(((Argument) args.get(index)).toString());
         }
         else
         {
            return("");
         }
     }

     public String getLastArgument()
     {
         // With no arguments, this asks for index -1 and gets "".
         return(getArgument(getNumberOfArguments()-1));
     }

     public int getNumberOfArguments()
     {
         return(args.size());
     }

     private Argument findFlag(String flag)
     {
         for(Iterator it = args.iterator(); it.hasNext() ; )
         {
             Argument a = (Argument) it.next();
            if (a.isFlagOf(flag)) return(a);
         }
         return(null);
     }

     public boolean containsFlag(String flag)
     {
         if (findFlag(flag) != null) return(true);
         else return(false);
     }

     public boolean isFlag(int index)
     {
         // Unlike getArgument, an out-of-range index here throws IndexOutOfBoundsException from
         // the list.
         return(((Argument) args.get(index)).isFlag());
     }

     public String[] getArguments(String flag)
     {

         // Only the first matching flag counts; later repeats of the same flag are not consulted.
         Argument a = findFlag(flag);
         if (a != null)
         {
             Argument fa = a.getFlagArguments();
             if (fa != null)
             {
                 // A SingleArgument reports one part, itself, so a plain value becomes a
                 // one-element array; a list yields one element per part.
                 String[] s = new String[fa.getNumberOfArguments()];
                 for(int i=0; i<fa.getNumberOfArguments(); i++)
                 {
                     s[i] = fa.getArgument(i).toString();
                 }
                 return(s);
             }
         }
         // Empty when the flag is absent or has no value following it.
         return(new String[0]);
     }

     public String getFirstArgument(String flag)
     {
           String[] s = getArguments(flag);
           if (s.length > 0)
           {
               return(s[0]);
           }
           else
           {
               return("");
           }
     }

}
