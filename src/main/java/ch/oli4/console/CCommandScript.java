/*
 * Runs a small script language from a file named on the console command line. The file is first
 * read into a tree of Block objects, each holding its command Lines in order and its named
 * sub-blocks. One loop then walks that tree, keeping an explicit stack of the blocks it came from.
 * A block acts as a subroutine, a .for loop or a .while loop, depending on the mode set by the
 * command that enters it. Built-in dot commands edit per-block string variables, and every other
 * line is rewritten with variable values and handed back to the console as a user command.
 * Variable and block lookups both climb the parent chain, while writes always land in the block
 * that is running.
 */
package ch.oli4.console;

import ch.oli4.io.CommandLineParser;

import java.io.FileReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Registered as a console command. onConsoleCommand claims only a two-token line whose first token
 * equals this command's name, and once it has claimed the line it returns true even when the
 * script fails.
 */
public class CCommandScript extends CCommandImpl {

	/**
	 * One non-empty script line. origText keeps the raw line for messages, text is the trimmed
	 * command with its comment removed, and parsed caches the arguments so a loop body is not
	 * parsed again on every pass.
	 */
	private class Line {
		/**
		 * Set by Block.add. It stays null for the main block and for Line objects built only to
		 * format an error message.
		 */
		public Block parent;
		public String origText;
		public String text;
		public CommandLineParser parsed;
		public int lineNumber;
		
		public Line(String origText,String text, int lineNumber) {
			this.origText=origText;
			this.text=text;
			// Parsing happens once at load time, and the execution loop only reads the cached
			// result.
			parsed = new CommandLineParser(text);
			this.lineNumber=lineNumber;
			this.parent = null;
		}
		
		
		public String toString() {
			return (origText + " at line " + lineNumber).trim();
		}
	}
	
	/**
	 * A named subroutine body. It extends Line only so it can be stored in a parent block and
	 * carry a parent link; its own text is empty and its line number is -1.
	 */
	private class Block extends Line {
		/**
		 * Decides what happens when the lines run out: ".call" returns to the caller, while ".for"
		 * and ".while" decide whether to repeat. The command that enters the block overwrites it
		 * each time.
		 */
		public String mode;
		public String name;
		/**
		 * Ordered commands of this block only. Nested blocks are kept in the blocks map instead,
		 * so where a .begin sits among the commands does not affect execution order.
		 */
		public List lines;
		/**
		 * Index of the next line getLine hands out. start resets it, and the .while entry sets it
		 * directly to the end so the condition is tested first.
		 */
		int lineCounter;
		/**
		 * Sub-blocks keyed by name. A second .begin with the same name inside the same block
		 * replaces the first one.
		 */
		public Map blocks;
		/**
		 * Variables owned by this block, name to string value, including the values of its
		 * parameters. clearVars empties it when the block exits.
		 */
		private Map vars;
		/**
		 * Declared parameter names in declaration order. Their values are stored in vars under
		 * those names.
		 */
		private List params;
		
		public Block(String name) {
			super("","",-1);
			this.name=name;
			
			//keep order of lines
			this.lines=new ArrayList();
			this.blocks=new HashMap();
			
			// The default mode lets the main block finish like a subroutine.
			this.mode=".call";
			
			this.vars = new HashMap();
			this.params = new ArrayList();

		}
		
		public void add(Line line) {
			// Every added line, block or command, gets this block as its parent, and that link is
			// what scope lookups follow upward.
			line.parent=this;
			//set blocks into map
			if (line instanceof Block) {
				this.blocks.put(((Block) line).name, line);
			} else {
				//set commands into list
				this.lines.add(line);
			}
		}
		
		/**
		 * Returns the next line and advances the counter. A null result means every line has been
		 * consumed, which tells the run loop to return from or repeat the block.
		 */
		public Line getLine() {
			if (this.lineCounter<this.lines.size()) {
				return (Line) this.lines.get(this.lineCounter++);
			} else
				return null;
		}
		
		/**
		 * Searches this block's own sub-blocks, then each ancestor's in turn. A block therefore
		 * sees its children, its siblings and the children of any ancestor, but never a child of a
		 * sibling. Returns null when no block along the chain has that name.
		 */
		public Block getBlock(String blockName) {
			Block b = (Block) this.blocks.get(blockName);
			if (b==null) {
				if (this.parent!=null) {
					return this.parent.getBlock(blockName);					
				} else {
					return null;
				}
			} else {
				return b;
			}
		}
		
		/**
		 * Must be called on every entry and every loop pass, because the counter otherwise stays
		 * where the previous pass ended.
		 */
		public void start() {
			this.lineCounter=0;
		}
		
		
		/**
		 * Looks in this block first, then walks up the parents. When no block defines the name,
		 * the name itself is returned, which is how literals such as 44 or hello pass through
		 * every command unchanged: getVar("44") yields "44" unless some visible block has a
		 * variable called 44.
		 */
		public String getVar(String varName) {
			Iterator it = this.vars.keySet().iterator();
			while(it.hasNext()) {
				String key = (String) it.next();
				if (varName.equals(key)) return (String)this.vars.get(key); 
			}
			if (this.parent!=null) {
				return this.parent.getVar(varName);					
			} else {
				return varName;
			}
		}

		/**
		 * Always writes into this block, even if the name already exists in an ancestor. The new
		 * entry shadows the outer one until this block exits and clearVars drops it.
		 */
		public void setVar(String varName,String value) {
			this.vars.put(varName, value);
		}
		
		/**
		 * Drops parameter values too, so the next entry sees only what its caller fills in before
		 * start.
		 */
		public void clearVars(){
			this.vars.clear();
		}

		/**
		 * Collects names from this block and then from each ancestor. A shadowed name appears once
		 * for every block that defines it.
		 */
		public List getAllVisibleVars() {
			List varsList = new ArrayList();
			Iterator it = this.vars.keySet().iterator();
			while(it.hasNext()) {
				varsList.add(it.next());
			}
			if (this.parent!=null) varsList.addAll(this.parent.getAllVisibleVars());
			return varsList;
		}
		
		
		public void addParameter(String parameter) {
			this.params.add(parameter);
		}

		public int getNumberOfParameters() {
			return this.params.size();
		}

		/**
		 * Resolves through getVar, so an unset parameter falls back to an outer variable with the
		 * same name, or to the name itself.
		 */
		public String getParameterVar(int index) {
			return this.getVar(this.getParameterName(index));
		}

		/**
		 * index must be below getNumberOfParameters, otherwise List.get throws, and the outer
		 * catch in onConsoleCommand reports it. This happens, for example, for a .for on a block
		 * declaring fewer than three parameters.
		 */
		public String getParameterName(int index) {
			return (String) this.params.get(index);
		}

		/**
		 * Stores the value in this block's own vars under the declared name.
		 */
		public void setParameterVar(int index,String value) {
			this.setVar(this.getParameterName(index), value);
		}


		/**
		 * recursive print of subblocks
		 */
		public String toString() {
			return this.toString(0);
		}
		
		/**
		 * Indents three spaces per nesting level. Sub-blocks appear in HashMap order, not in the
		 * order they were declared.
		 */
		private String toString(int hierarchy) {
			//build string
			StringBuffer tabsb = new StringBuffer();
			for (int i=0;i<hierarchy;i++) tabsb.append("   ");
			String tab = tabsb.toString();			
			tabsb.append("   ");
			String tab2 = tabsb.toString();			
			
			StringBuffer sb = new StringBuffer();
			sb.append(tab);
			sb.append("block "+this.name+": \n");
			Iterator it = this.lines.iterator();
			sb.append(tab2);sb.append("lines:\n");
			while (it.hasNext()) {sb.append(tab2);sb.append(it.next().toString());sb.append("\n");}
			it = this.params.iterator();
			sb.append(tab2);sb.append("params:\n");
			while (it.hasNext()) {sb.append(tab2);sb.append(it.next().toString());sb.append("\n");}
			it = this.blocks.keySet().iterator();
			sb.append(tab2);sb.append("subblocks:\n");
			while (it.hasNext()) {
				sb.append(((Block) this.blocks.get(it.next())).toString(hierarchy+1));
				sb.append("\n");
			}
			return sb.toString();
		}
		
	}

	/**
	 * The default command name is "<", so a script is run with "< file".
	 */
	public CCommandScript() {
		this("<");
	}
	
	/**
	 * The name is handed to the superclass, and onConsoleCommand compares the first token against
	 * this.name.
	 */
	public CCommandScript(String name) {
		//give name/definition to the java-super class
		super(name, "filename", "processes script-file");
	}
	
	
	/**
	 * Returns false for "0", for "false" in any letter case, for any text parsing as integer zero
	 * such as "00" or "-0", and for any decimal equal to zero such as "0.0". Every other number
	 * and any non-numeric text such as "yes" counts as true. An arithmetic result like "0.0"
	 * therefore tests false.
	 */
	private static boolean isTrue(String expr) {
		if (expr.equals("0")) return false; 
		if (expr.toLowerCase().equals("false")) return false;
		// A nonzero integer falls through to the double parse, which then returns true.
		try {
			int i = Integer.parseInt(expr);
			if (i==0) return false;
		} catch (Exception e) {}
		try {
			double doubleValue = Double.parseDouble(expr);
			if (doubleValue!=0.0)return true;
			else return false;
		} catch (Exception e) {
			// Text that is not a number at all counts as true.
			return true;
		}
	}


	/**
	 * Works in two phases: load the whole file into the block tree and report structural errors
	 * before anything runs, then execute. Returns false only when the line is not a two-token call
	 * of this command; once the file name has been taken, every outcome returns true, including
	 * errors.
	 */
	public boolean onConsoleCommand(CConsole console, String commandLine) {
		StringTokenizer t = new StringTokenizer(commandLine);
		// Exactly two whitespace-separated tokens are required, so a file name containing spaces
		// is not claimed here.
		if (t.countTokens() == 2) {
			String cmd = t.nextToken();
			String fileName = t.nextToken();
		
			if (cmd.equals(this.name)) {
				// the command is recognized and handled here! 
				try (LineNumberReader reader = new LineNumberReader(new FileReader(fileName))) {
					// Counts every physical line, blank and comment-only lines included, so the
					// numbers in messages match the file.
					int lineNumber=0;

					//set up the object structure of the script. 
					Block mainBlock = new Block("main");
					// During loading this tracks the innermost .begin that is still open.
					Block currentBlock = mainBlock; //start with the main block of the script

					while(true) {
						String origLine = reader.readLine();
						if (origLine == null) break;
						String line = origLine.trim();
						lineNumber++;
						//remove comment
						int commentIndex = line.indexOf('#');
						// Everything from the first '#' onward is dropped, even a '#' the author
						// meant as part of an argument.
						if (commentIndex >= 0) line = line.substring(0, commentIndex).trim(); 
						
						//ignore empty line
						if (line.length() == 0) continue;
						
						//parse the arguments of the command					
						CommandLineParser p = new CommandLineParser(line);
						// A line can still yield no arguments after trimming, and such lines are
						// never stored, so every stored Line has at least one argument.
						if (p.getNumberOfArguments()==0) continue; //ignore line if no arguments are found (empty line)
						
						
						//check if the line begins or ends a nested routine 
						if ((p.getNumberOfArguments()>=2) && (p.getArgument(0).trim().equals(".begin"))) {
							//add a nested subroutine
							Block newBlock = new Block(p.getArgument(1));
							//add params
							for (int i=2;i<p.getNumberOfArguments();i++) {
								// Every argument after the block name becomes a declared parameter
								// name, so ".begin f a b" declares a and b.
								newBlock.addParameter(p.getArgument(i));
							}
							// The block is attached to its parent before loading descends into it,
							// so later scope lookups can climb from it.
							currentBlock.add(newBlock);
							currentBlock=newBlock;
						} else if ((p.getNumberOfArguments()==1) && (p.getArgument(0).trim().equals(".end"))) {
							//finish current nested subroutine
							if (currentBlock.parent==null) {
								// An .end while the main block is still open has nothing to close.
								// The message names the offending line, and the script stops
								// before any command has run.
								console.printError(new Line(origLine, line, lineNumber).toString() + " .end without corresponding .begin");
								return true;
							}
							// Only a bare ".end" closes a block; ".end x" is stored as an ordinary
							// command.
							currentBlock=currentBlock.parent;
						} else {
							//add a command (normal line)
							currentBlock.add(new Line(origLine, line, lineNumber));
						}
					}
					// Reaching end of file with a block still open means a .begin had no matching
					// .end.
					if (currentBlock!=mainBlock) {
						console.printError("there are missing .end instructions");
						return true;
					}

					
					//execute the nested subroutines... with the main subroutine as base
					
					List stack = new ArrayList(); //in this stack the previous blocks are saved, when a subroutine is called

					// Both flags are set only by the .debug command.
					boolean debugPrintLine=false;
					boolean debugStepping=false;

					// Baseline for the .time variable.
					long startTime=System.currentTimeMillis();
					
					// A file that holds only .begin blocks and no top-level commands has nothing
					// to start and stops here.
					if (mainBlock==null || mainBlock.lines.size()==0) {
						console.printError("no main instruction found");
						return true;
					}
					// main is pushed once, so when its lines run out the .call branch pops it back
					// into currentBlock. The next getLine then returns null, and only with the
					// stack empty does the method return. That extra pass also clears main's
					// variables.
					stack.add(mainBlock); //start with main
					mainBlock.start();
					while (true) {
						// Before each line, .time in the main block is refreshed with the
						// milliseconds since start. Scripts read it through normal lookup unless a
						// nearer block defines its own .time.
						Line currentLine = currentBlock.getLine();
						//update time
						mainBlock.setVar(".time",Integer.toString((int)(System.currentTimeMillis()-startTime)));						
						
						// A null line means the running block is exhausted, and its mode decides
						// whether to repeat it or return.
						if (currentLine==null) {
							if (currentBlock.mode.equals(".for")) {
								//handle loop for .for
								int i=(int)Double.parseDouble(currentBlock.getParameterVar(0));
								// Parameters 0, 1 and 2 are start, end and step. Each is parsed as
								// a double and truncated, so 2.9 becomes 2, and a non-numeric
								// value throws and ends the script through the outer catch.
								int end=(int)Double.parseDouble(currentBlock.getParameterVar(1));
								int iter=(int)Double.parseDouble(currentBlock.getParameterVar(2));
								// The first pass already ran with the start value, so the counter
								// is stepped before the test. With start 400, end -400 and step
								// -200 the body runs for 400, 200, 0, -200 and -400, and stepping
								// to -600 ends the loop. A step of 0 fails both tests and stops
								// after one pass.
								i=i+iter;
								
								if (! (((iter>0) && (i<=end)) || ((iter<0) && (i>=end)))) {
									//normal exit of the block
									if (stack.size()>0) {
										// Variables are cleared before returning, so the next
										// entry to this block starts fresh.
										currentBlock.clearVars();
										currentBlock=(Block) stack.remove(stack.size()-1);
									} else {
										return true;
									}
									continue;
								}
								// The new counter is written back as parameter 0 in integer form,
								// so the body reads values such as "200".
								currentBlock.setParameterVar(0, Integer.toString(i));
								currentBlock.start();
								// The pass restarts at the first line, which is then executed
								// below like any other line.
								currentLine = currentBlock.getLine();
							} else if (currentBlock.mode.equals(".while")) {
								//handle loop for .while
								String cond=currentBlock.getParameterVar(0);
								// The condition is read again from parameter 0 on every pass. A
								// line of this block itself can end the loop with, for example,
								// ".set z false" on the parameter's name; a write made inside a
								// nested block lands in that block and is not seen here.
								if (!isTrue(cond)) {
									//normal exit of the block
									if (stack.size()>0) {
										currentBlock.clearVars();
										currentBlock=(Block) stack.remove(stack.size()-1);
									} else {
										return true;
									}
									continue;
								}
								// While the condition holds, the block restarts from its first
								// line.
								currentBlock.start();
								currentLine = currentBlock.getLine();
							} else if (currentBlock.mode.equals(".call")) {
								//normal exit of the block
								if (stack.size()>0) {
									// A .call block returns to the block that entered it, and its
									// variables are dropped on the way out.
									currentBlock.clearVars();
									currentBlock=(Block) stack.remove(stack.size()-1);
								} else {
									return true;
								}
								continue;
							} else {
								console.printError("internal block-mode error");
								return true;
							}
						}
						
						// Flags set by .debug: l echoes each line to standard output before it
						// runs.
						if (debugPrintLine) {System.out.print("debug mode: ");System.out.println(currentLine.text);}
						if (debugStepping) {
							System.out.print("debug mode: type enter to step, c enter to continue...");
							// With stepping on, each line waits for console input, and typing "c"
							// switches stepping off for the rest of the run.
							String debugCommand=console.readInputCommand();
							if (debugCommand.trim().toLowerCase().equals("c")) {debugStepping=false;}
						}
						
						
						//handle next command for the current block
						CommandLineParser p = currentLine.parsed;
						if (p.getNumberOfArguments()>0) {
							if (	(p.getArgument(0).trim().equals(".call")) ||
									(p.getArgument(0).trim().equals(".while")) ||
									(p.getArgument(0).trim().equals(".for"))
								) {
								//start the call to a subroutine/loop
								String blockName = p.getArgument(1).trim();
								// The target is resolved from the running block's scope, not from
								// the block where the call was written.
								Block targetBlock = currentBlock.getBlock(blockName);
								if (targetBlock==null)  {
									console.printError(currentLine.toString() + " no such visible block found");
									return true;
								} else {
									// Arguments beyond the command and block name must match the
									// declared parameters. ".for ampere-consult 400 -400 -50" has
									// five arguments, so the block has to declare exactly three.
									if (targetBlock.getNumberOfParameters() != p.getNumberOfArguments()-2) {
										console.printError(currentLine.toString() + " number of parameters does not match with declaration");
										return true;
									}
									//fill in the parameters
									for (int i=0;i<targetBlock.getNumberOfParameters();i++) {
										// Each argument is resolved in the caller's scope before
										// switching blocks, so a variable passes its value and a
										// literal passes itself. The values are stored in the
										// target's own vars.
										targetBlock.setParameterVar(i, currentBlock.getVar(p.getArgument(i+2).trim()));
									}
									// The stack lets the block's exit path resume the caller at
									// its next line, since the caller's lineCounter was already
									// advanced.
									stack.add(currentBlock); //remember where we come from
									currentBlock=targetBlock;
									// The command word becomes the mode, so the same block can be
									// run as a call, a for loop or a while loop.
									currentBlock.mode=p.getArgument(0).trim();
									currentBlock.start();
									// a .while checks its condition before the first pass
									if (currentBlock.mode.equals(".while")) currentBlock.lineCounter=currentBlock.lines.size();
								}
							} else if (	p.getArgument(0).trim().equals(".if")) {
								//handle the commands - the build in .if command
								String blockName = "";
								// The condition argument is resolved through variables. With no
								// fourth argument, a false condition leaves blockName empty.
								if (isTrue(currentBlock.getVar(p.getArgument(1)))) blockName=p.getArgument(2).trim();
								else if (p.getNumberOfArguments()>=4) blockName=p.getArgument(3).trim();
								Block targetBlock = currentBlock.getBlock(blockName);
								// An empty name means there is no branch to run, and execution
								// continues with the next line.
								if (blockName.equals("")) {
									//do nothing
								} else if (targetBlock==null)  {
									console.printError(currentLine.toString() + " no such visible block found");
									return true;
								} else {
									stack.add(currentBlock); //remember where we come from
									currentBlock=targetBlock;
									// The branch runs as a plain call with no arguments passed and
									// no parameter count checked, so any parameter of that block
									// resolves through outer scope or to its own name.
									currentBlock.mode=".call";
									currentBlock.start();
								}
								
							} else if (p.getArgument(0).trim().equals(".debug")) {
								//handle the commands - the build in .debug command
								if (p.containsFlag("p")) console.println(mainBlock.toString());
								// Each flag is set to whether it is present, so a bare ".debug"
								// switches both l and s off.
								debugPrintLine=p.containsFlag("l");
								debugStepping=p.containsFlag("s");
							} else if (p.getArgument(0).trim().equals(".inc")) {
								//handle the commands - the build in .inc command
								String varName=p.getArgument(1).trim();
								// The value is parsed as a double and truncated, so "2.7" becomes
								// 2 and is stored as "3". The result is written into the running
								// block and shadows an outer variable with the same name.
								int intValue=(int)Double.parseDouble(currentBlock.getVar(varName));
								currentBlock.setVar(varName,""+(intValue+1));
							} else if (p.getArgument(0).trim().equals(".dec")) {
								//handle the commands - the build in .dec command
								String varName=p.getArgument(1).trim();
								// Same truncation as .inc, then minus one, again stored locally.
								int intValue=(int)Double.parseDouble(currentBlock.getVar(varName));
								currentBlock.setVar(varName,""+(intValue-1));
							} else if (p.getArgument(0).trim().equals(".add")) {
								String varName=p.getArgument(1).trim();
								
								double left=Double.parseDouble(currentBlock.getVar(p.getArgument(2).trim()));
								double right=Double.parseDouble(currentBlock.getVar(p.getArgument(3).trim()));
								// Operands are resolved, so literals work as well as variables.
								// The stored text is a double, so ".add x 4 3" leaves "7.0" in x.
								currentBlock.setVar(varName,""+(left+right));
							} else if (p.getArgument(0).trim().equals(".sub")) {
								String varName=p.getArgument(1).trim();
								
								double left=Double.parseDouble(currentBlock.getVar(p.getArgument(2).trim()));
								double right=Double.parseDouble(currentBlock.getVar(p.getArgument(3).trim()));
								// Same pattern as .add, with the difference written into the
								// running block.
								currentBlock.setVar(varName,""+(left-right));
							} else if (p.getArgument(0).trim().equals(".mul")) {
								String varName=p.getArgument(1).trim();
								
								double left=Double.parseDouble(currentBlock.getVar(p.getArgument(2).trim()));
								double right=Double.parseDouble(currentBlock.getVar(p.getArgument(3).trim()));
								// Same pattern as .add, with the product stored as a double
								// string.
								currentBlock.setVar(varName,""+(left*right));
							} else if (p.getArgument(0).trim().equals(".div")) {
								String varName=p.getArgument(1).trim();
								
								double left=Double.parseDouble(currentBlock.getVar(p.getArgument(2).trim()));
								double right=Double.parseDouble(currentBlock.getVar(p.getArgument(3).trim()));
								// This is double division, so a zero divisor stores Infinity or
								// NaN as text instead of throwing.
								currentBlock.setVar(varName,""+(left/right));
							} else if (p.getArgument(0).trim().equals(".eq")) {
								String varName=p.getArgument(1).trim();
								//try with double conversion 
								try {
									// Compared as numbers first, so "1" equals "1.0". If either
									// side is not numeric, the NumberFormatException leads to an
									// exact string comparison instead.
									double left=Double.parseDouble(currentBlock.getVar(p.getArgument(2).trim()));
									double right=Double.parseDouble(currentBlock.getVar(p.getArgument(3).trim()));
									currentBlock.setVar(varName,(left==right)?"true":"false");
								} catch (Exception e) {
									String left=currentBlock.getVar(p.getArgument(2).trim());
									String right=currentBlock.getVar(p.getArgument(3).trim());
									currentBlock.setVar(varName,(left.equals(right))?"true":"false");
								}
							} else if (p.getArgument(0).trim().equals(".not")) {
								String varName=p.getArgument(1).trim();
								
								// Reads and writes the same name. The negation is stored in the
								// running block, even if the variable was found in an outer one.
								currentBlock.setVar(varName,(isTrue(currentBlock.getVar(varName)))?"false":"true");
							} else if (p.getArgument(0).trim().equals(".gt")) {
								String varName=p.getArgument(1).trim();
								
								// Unlike .eq, the ordering comparisons accept numbers only; text
								// throws and ends the script.
								double left=Double.parseDouble(currentBlock.getVar(p.getArgument(2).trim()));
								double right=Double.parseDouble(currentBlock.getVar(p.getArgument(3).trim()));
								currentBlock.setVar(varName,(left>right)?"true":"false");
							} else if (p.getArgument(0).trim().equals(".lt")) {
								String varName=p.getArgument(1).trim();
								
								double left=Double.parseDouble(currentBlock.getVar(p.getArgument(2).trim()));
								double right=Double.parseDouble(currentBlock.getVar(p.getArgument(3).trim()));
								// Same numeric rule as .gt, storing "true" or "false".
								currentBlock.setVar(varName,(left<right)?"true":"false");
							} else if (p.getArgument(0).trim().equals(".gteq")) {
								String varName=p.getArgument(1).trim();
								
								double left=Double.parseDouble(currentBlock.getVar(p.getArgument(2).trim()));
								double right=Double.parseDouble(currentBlock.getVar(p.getArgument(3).trim()));
								// Same numeric rule as .gt, with equality counted as true.
								currentBlock.setVar(varName,(left>=right)?"true":"false");
							} else if (p.getArgument(0).trim().equals(".lteq")) {
								String varName=p.getArgument(1).trim();
								
								double left=Double.parseDouble(currentBlock.getVar(p.getArgument(2).trim()));
								double right=Double.parseDouble(currentBlock.getVar(p.getArgument(3).trim()));
								// Same numeric rule as .gt, with equality counted as true.
								currentBlock.setVar(varName,(left<=right)?"true":"false");
							} else if (p.getArgument(0).trim().equals(".set")) {
								// The value is resolved, so ".set a b" copies the value of b when
								// b is a visible variable, and otherwise stores the text "b".
								currentBlock.setVar(p.getArgument(1).trim(),currentBlock.getVar(p.getArgument(2).trim()));
							} else if (p.getArgument(0).trim().equals(".input")) {
								// Blocks until the console returns a line, which is stored
								// trimmed.
								currentBlock.setVar(p.getArgument(1).trim(),console.readInputCommand().trim() );
							} else if (p.getArgument(0).trim().equals(".sleep")) {
								// The duration is resolved and truncated to whole milliseconds.
								// Any failure, including a non-numeric value, is swallowed and the
								// script continues without sleeping.
								try {Thread.sleep((int)Double.parseDouble(currentBlock.getVar(p.getArgument(1))));} catch (Exception e) {}
							} else if (p.getArgument(0).trim().equals(".println")) {
								// Each argument is resolved separately and followed by one space,
								// so a multi-word message prints word by word.
								for(int i=1;i<p.getNumberOfArguments();i++) console.print(currentBlock.getVar(p.getArgument(i)) + " ");
								console.println();
							} else if (p.getArgument(0).trim().equals(".print")) {
								for(int i=1;i<p.getNumberOfArguments();i++) console.print(currentBlock.getVar(p.getArgument(i)) + " ");
							} else if (p.getArgument(0).trim().equals(".exit")) {
								// Ends the whole script at once, however deeply nested the running
								// block is.
								return true;
							} else {
								//handle all other commands
								if (!currentLine.text.trim().equals(commandLine.trim())) {
									StringBuffer sb = new StringBuffer();
									// Every token, including the command name, is replaced by its
									// variable value, which lets variables supply both command
									// names and arguments.
									for(int i=0;i<p.getNumberOfArguments();i++) {sb.append(currentBlock.getVar(p.getArgument(i)));sb.append(" ");}
									
									
									// The rebuilt line goes back through the console's dispatch.
									// On success the console's return string is stored as .return
									// in the running block only.
									if (console.fireOnConsoleCommand(sb.toString())) {
										//feed back the answer...
										currentBlock.setVar(".return", console.getReturnString());
									} else {
										console.printError(currentLine.toString() + " command not found");
										return true;
									}
								} else {
									//the line is the same as the script call itself... recursion
									console.printError(currentLine.toString() + " recursion-problem");
									return true;
								}
							}
							
						}
					}
					
				} catch (Exception e){
					// Any exception during parsing or execution ends the script with its message.
					console.printError(commandLine.trim() + " " + e);
					// Every exception, including a missing file and number-format errors, is
					// reported with the invoking command line, and the method still returns true.
					return true;
				}
			}
		}
		// Reached when the line is not a two-token call of this command, so it is left unhandled
		// here.
		return false;
	}
	
	public void onConsoleStart() {
		//nothing to do when registred in the console
	}

	public void onConsoleStop() {
		//nothing to do when removed from the console
	}
	
	/**
	 * Assembles the help text: a prose tutorial, a list of the built-in dot commands and a sample
	 * script. The interpreter never reads this text.
	 */
	public String getManPage() {
		StringBuffer sb = new StringBuffer();

		sb.append("\n");
		sb.append("desctription\n");
		sb.append("------------\n");
		sb.append("\n");
		sb.append("console script interpreter. loads a script file an process it. the\n");
		sb.append("script contains commands, on per line. the syntax of the commands\n");
		sb.append("is the same as if they were typed into the console by hand. the script\n");
		sb.append("is processed line by line. \n");
		sb.append("\n");
		sb.append("command-one\n");
		sb.append("command-two\n");
		sb.append("...\n");
		sb.append("\n");
		sb.append("line-comment are supported, they start with #. they may begin at the\n");
		sb.append("line beginning or anywhere at the right side of a valid command. empty\n");
		sb.append("lines are ignored.\n");
		sb.append("\n");
		sb.append("...\n");
		sb.append("#this comment uses the whole line\n");
		sb.append("\n");
		sb.append("command-sixteen #this line contains a interpreted command and this comment\n");
		sb.append("...\n");
		sb.append("\n");
		sb.append("since this console script-interpreter is also a console-command like the\n");
		sb.append("others, , it is allowed to start a sub-script from any script. so a script-\n");
		sb.append("hierarchy is possible. but they do not share any variable or subroutine.\n");
		sb.append("the called script does not know his caller.\n");
		sb.append("\n");
		sb.append("...\n");
		sb.append("command-seventeen\n");
		sb.append("< script-file-five\n");
		sb.append("command-eightteen\n");
		sb.append("...\n");
		sb.append("\n");
		sb.append("the main reason to provide this script-interpreter is to perform a sequence of\n");
		sb.append("user-commands automatically without typing the commands by hand again and again.\n");
		sb.append("but this script-interpreter has many more features. it contains plenty of\n");
		sb.append("additional internal commands, for things like calling nested subroutines, iterations,\n");
		sb.append("loop and branches, input and output text from/to the console, using variables\n");
		sb.append("respecting restricted access/visiblity, basic number operations, basic compare\n");
		sb.append("operations, using output of user-commands to be processed, using variables for\n");
		sb.append("user-command inputs... and so on. a real script language is provided here.\n");
		sb.append("all internal commands begin with a dot, to avoid conflicts with user-command\n");
		sb.append("names.\n");
		sb.append("\n");
		sb.append("...\n");
		sb.append("command-twenty-one \t#this is a user-command\n");
		sb.append(".set w 4 \t\t\t\t#this is an internal command\n");
		sb.append("...\n");
		sb.append("\n");
		sb.append("the command-sequences may be grouped in a subroutine. a subroutine begins with\n");
		sb.append("the command .begin containing the name and any number of parameters, and ends\n");
		sb.append("with the command .end. an unlimited number of subroutines may be defined.\n");
		sb.append("subroutines contain a sequence of commands. they may also contain nested\n");
		sb.append("subroutines. nested subroutines are only accessible from the subroutine where\n");
		sb.append("it was defined. commands may be placed above or below the subroutines, it\n");
		sb.append("doesn't matter. subroutines are called using .call followed by the name and\n");
		sb.append("the same number of parameters as the subroutine-definition. \n");
		sb.append("\n");
		sb.append("...\n");
		sb.append(".call subroutine-one 44\n");
		sb.append("command-ninety-nine\n");
		sb.append("...\n");
		sb.append(".begin subroutine-one parameter-1\n");
		sb.append("\tcommand-fifty-seven\n");
		sb.append("\tcommand-fifty-eight\n");
		sb.append("\t.begin nested-subroutine-five\n");
		sb.append("\t\tcommand-xxx\n");
		sb.append("\t.end\n");
		sb.append("\tcommand-fifty-nine\n");
		sb.append("\t.call nested-subroutine-five\n");
		sb.append(".end\n");
		sb.append("...\n");
		sb.append(".call nested-subroutine-five    #ERROR, the nested subroutine is not accessible here\n");
		sb.append("...\n");
		sb.append("\n");
		sb.append("the commands are interpreted in the following order:\n");
		sb.append("command-fifty-seven\n");
		sb.append("command-fifty-eight\n");
		sb.append("command-fifty-nine\n");
		sb.append("command-xxx\n");
		sb.append("command-ninety-nine\n");
		sb.append("\n");
		sb.append("the internal commands may use variables. basically all parameters and variables\n");
		sb.append("are handled as strings, but some of them may be interpreted as integer or\n");
		sb.append("floating-point numbers, depending of the command. a variable defined in a subroutine\n");
		sb.append("is only accessible from there and from all its nested subroutines, it is a local\n");
		sb.append("variable. variables in the main script routine are accessible from anywhere, they\n");
		sb.append("are global. variables of a subroutine have a life cycle of the subroutine processing.\n");
		sb.append("when exiting the subroutine, the variable's content get lost. variables do not need\n");
		sb.append("to be declared. they are implicitely declared on first use. subroutine-parameters are\n");
		sb.append("used the same way than the variables. if a command uses a variable, the content of\n");
		sb.append("the variable is used. if a command uses an inacessible or unknown variable, then simply \n");
		sb.append("the name of the variable is used as a string.\n");
		sb.append("\n");
		sb.append("...\n");
		sb.append(".begin subroutine-one parameter-one\n");
		sb.append("\t.set variable-one 45\n");
		sb.append("\t.inc \tvariable-one\n");
		sb.append("\tcommand-fifty-eight\n");
		sb.append("\t.begin nested-subroutine-five x y z\n");
		sb.append("\t\t.input answer\n");
		sb.append("\t\t.println answer\t\t\t#the content of answer is print out\n");
		sb.append("\t\t.println variable-one\t#46 is print out\n");
		sb.append("\t\t.inc \tvariable-one\t\t#legal\n");
		sb.append("\t\t.add x x 4\n");
		sb.append("\t.end\n");
		sb.append("\t.println answer\t\t\t\t#the word \"answer\" is print out\n");
		sb.append(".end\n");
		sb.append(".inc \tvariable-one\t\t\t\t#illegal, variable is not accessible here\n");
		sb.append("...\n");
		sb.append("\n");
		sb.append("\n");
		sb.append(">>>>>>>>>>>>>>>> continue tutorial here <<<<<<<<<<<<<<<<<<<<<<<<<\n");
		sb.append("\n");
		sb.append("\n");
		sb.append("\n");
		sb.append("list of the internal commands:\n");
		sb.append("\n");
		sb.append(".begin <name> [<p0> [<p1>..]].....begins the definition of a nested subroutine block. any\n");
		sb.append("                                  number of parameters may be declared.\n");
		sb.append("\n");
		sb.append(".end..............................end of a nested subroutine block.\n");
		sb.append("\n");
		sb.append(".call <name> [<p0> [<p1>..]]......calls a nested subroutine block. the exact number of declared parameters\n");
		sb.append("                                  must be passed here. recursive calls are not supported!\n");
		sb.append("\n");
		sb.append(".set <name> <value>...............(re)defines a variable, visible in the current block and subblocks\n");
		sb.append("\n");
		sb.append(".println <text>...................prints the given text on the console and new line\n");
		sb.append("\n");
		sb.append(".print <text>.....................prints the given text on the console\n");
		sb.append("\n");
		sb.append(".input <name>.....................reads in a value from the console and stores it in variable \"name\"\n");
		sb.append("\n");
		sb.append(".return...........................is not a command, it is a build-in variable that contains the return value of\n");
		sb.append("                                  the last user-command, this is visible in the current running block only. a\n");
		sb.append("                                  return value is generated by performing print/println. do not print in the\n");
		sb.append("                                  script between the command and the usage of return.\n");
		sb.append("\n");
		sb.append(".time.............................is not a command, it is a build-in variable that contains current time in\n");
		sb.append("                                  milliseconds since start of script.\n");
		sb.append("\n");
		sb.append(".for <name> b e [<p0> [<p1>..]]...iterates a nested subroutine block. b is the start value. b increments\n");
		sb.append("                                  on each loop until e is reached. any additional number of parameters may\n");
		sb.append("                                  be passed. the exact number of declared parameters must be passed here.\n");
		sb.append("\n");
		sb.append(".while <name> z [<p0> [<p1>..]]...loops in a nested subroutine block. if z is false/0, then the loop breaks.\n");
		sb.append("                                  z is accessible like any other parameter. any additional number of parameters\n");
		sb.append("                                  may be passed. the exact number of declared parameters must be passed here.\n");
		sb.append("\n");
		sb.append(".if <cond> <then> <else>..........when condition is not false/0, then the then-subroutine is performed, else\n");
		sb.append("                                  the else-subroutine is performed. only zero-parameter subroutines are allowed\n");
		sb.append("                                  here.\n");
		sb.append("\n");
		sb.append(".inc <var>........................increments the integer variable (converts floating-point to integer)\n");
		sb.append("\n");
		sb.append(".dec <var>........................decrements the integer variable (converts floating-point to integer)\n");
		sb.append("\n");
		sb.append(".add <result> <lval> <rval>.......result = lval + rval, interpreted as floating-point\n");
		sb.append("\n");
		sb.append(".sub <result> <lval> <rval>.......result = lval - rval, interpreted as floating-point\n");
		sb.append("\n");
		sb.append(".mul <result> <lval> <rval>.......result = lval * rval, interpreted as floating-point\n");
		sb.append("\n");
		sb.append(".div <result> <lval> <rval>.......result = lval / rval, interpreted as floating-point\n");
		sb.append("\n");
		sb.append(".eq <result> <lval> <rval>........result = (lval == rval), interpreted as floating-point or string, returns a boolean\n");
		sb.append("\n");
		sb.append(".not <var>........................result = !var, interpreted as floating-point, returns a boolean\n");
		sb.append("\n");
		sb.append(".gt <result> <lval> <rval>........result = lval > rval, interpreted as floating-point, returns a boolean\n");
		sb.append("\n");
		sb.append(".lt <result> <lval> <rval>........result = lval < rval, interpreted as floating-point, returns a boolean\n");
		sb.append("\n");
		sb.append(".gteq <result> <lval> <rval>......result = lval >= rval, interpreted as floating-point, returns a boolean\n");
		sb.append("\n");
		sb.append(".lteq <result> <lval> <rval>......result = lval <= rval, interpreted as floating-point, returns a boolean\n");
		sb.append("\n");
		sb.append(".sleep <timeout in ms>............sleeps for the given timeout\n");
		sb.append("\n");
		sb.append(".exit.............................exits the script (but not the java process)\n");
		sb.append("\n");
		sb.append(".debug -pl........................flag p: prints the parsed script structure now\n");
		sb.append("                                  flag l: prints the line when processed\n");
		sb.append("                                  flag s: steps through single commands\n");
		sb.append("\n");
		sb.append("\n");
		sb.append("\n");
		sb.append("# an ubus script example...\n");
		sb.append(".begin init-bus\n");
		sb.append("\t.println launch...\n");
		sb.append("\tinputs -s on\n");
		sb.append("\tubus -s start\n");
		sb.append("\t.println wait a little...\n");
		sb.append("\t.sleep 6000\n");
		sb.append("\t.println configure node...\n");
		sb.append("\tnode -i 4\n");
		sb.append("\tevent.add -txn 0 -rxn 4 -txe 0 -rxe 0 -id 88\n");
		sb.append("\tappl -s start\n");
		sb.append(".end\n");
		sb.append("\n");
		sb.append(".begin ampere-consult i n d\n");
		sb.append("\tconsult.write -i 20 -t u16 -v i\n");
		sb.append("\t.sleep 330\n");
		sb.append(".end\n");
		sb.append("\n");
		sb.append(".begin ampere-event\n");
		sb.append("\tmonitor -n fl -e on\n");
		sb.append("\tevent.send -id 88 -data 00,00\n");
		sb.append("\t.println 00,00\n");
		sb.append("\t.sleep 1000\n");
		sb.append("\tevent.send -id 88 -data 00,64\n");
		sb.append("\t.println 00,64\n");
		sb.append("\t.sleep 1000\n");
		sb.append("\tevent.send -id 88 -data 00,C8\n");
		sb.append("\t.println 00,C8\n");
		sb.append("\t.sleep 1000\n");
		sb.append("\tevent.send -id 88 -data 01,2C\n");
		sb.append("\t.println 01,2C\n");
		sb.append("\t.sleep 1000\n");
		sb.append("\tevent.send -id 88 -data 01,90\n");
		sb.append("\t.println 01,90\n");
		sb.append("\t.sleep 1000\n");
		sb.append("\tmonitor -n fl -e off\n");
		sb.append(".end\n");
		sb.append("\n");
		sb.append("##.for ampere-consult 400 -400 -200\n");
		sb.append("#.debug -l\n");
		sb.append(".call init-bus\n");
		sb.append("#.debug\n");
		sb.append(".call ampere-event\n");
		sb.append(".while loop-it true\n");
		sb.append("\n");
		sb.append(".begin loop-it z\n");
		sb.append("\t.for ampere-consult 400 -400 -50\n");
		sb.append("\t.for ampere-consult -400 400 50\n");
		sb.append(".end\n");
		
	
		return sb.toString();
	}	
}
