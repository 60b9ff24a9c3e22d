node AA_PB_01_ROT 0 0 0
tri 0 0 0 1 0 0 0 1 0
